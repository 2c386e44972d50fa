/*
 * Holds an AppDataSource built from the application, whose context FavoritesActivity uses to reach
 * preferences.
 */
package bridavia.imagensbomdia.presentation.favorites;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import unnamed.AppDataSource;

public class FavoritesViewModel extends AndroidViewModel {
    public final AppDataSource dataSource;

    public FavoritesViewModel(Application application) {
        super(application);
        dataSource = new AppDataSource(application, 4);
    }
}
