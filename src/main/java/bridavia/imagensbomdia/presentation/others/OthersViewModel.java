package bridavia.imagensbomdia.presentation.others;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import unnamed.AppRepository;
import unnamed.CategoriesResponse;

/**
 * categories is static, so it survives this ViewModel and is shared by all instances.
 */
public class OthersViewModel extends AndroidViewModel {
	public final AppRepository repository;

	public static CategoriesResponse categories;

	public OthersViewModel(Application application) {
		super(application);
		repository = new AppRepository(application, 4);
	}
}
