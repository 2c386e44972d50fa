/*
 * Holds the data source used to load the extra categories, plus a static category cache that
 * outlives any single view model or activity.
 */
package bridavia.imagensbomdia.presentation.others;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import unnamed.AppDataSource;
import unnamed.CategoriesResponse;

public class OthersViewModel extends AndroidViewModel {
	public final AppDataSource repository;

	public static CategoriesResponse categories;

	public OthersViewModel(Application application) {
		super(application);
		repository = new AppDataSource(application, 4);
	}
}
