package bridavia.imagensbomdia.presentation.auth;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import unnamed.AppDataSource;
import unnamed.ObservableValue;

/**
 * Holds the image server's token. tokenState gets the token when a fetch succeeds and null when it
 * fails.
 */
public class AuthViewModel extends AndroidViewModel {
    public final AppDataSource dataSource;
    public volatile String token;
    public final ObservableValue tokenState = new ObservableValue();

    public AuthViewModel(Application application) {
        super(application);
        dataSource = new AppDataSource(application, 4);
    }
}
