/*
 * Lists extra image categories in a two-column grid under a large adaptive banner. The categories
 * come from MiscUtils.loadOthersConfig and are cached in the static OthersViewModel.categories, so
 * they load once per process and are reused when the activity is recreated. The adapter is created
 * empty in onCreate and filled by showCategories, so showCategories must run after the adapter
 * exists.
 */
package bridavia.imagensbomdia.presentation.others;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bridavia.imagensbomdia.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CategoriesAdapter;
import unnamed.CategoriesResponse;
import unnamed.MiscUtils;
import unnamed.ScreenUtils;

public class OthersActivity extends BaseActivity {
	public AdView adView = null;
	public FrameLayout adViewContainer = null;
	public CategoriesAdapter categoriesAdapter = null;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others);
		
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Outras Categorias");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		RecyclerView rv = findViewById(R.id.rv_categories);
		rv.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
		rv.setLayoutManager(layoutManager);
		ArrayList<CategoriesResponse.Category> list = new ArrayList<>();
		// Starts with an empty list so the grid can be attached before the data is ready.
		rv.setAdapter(categoriesAdapter = new CategoriesAdapter(this, list));
		
		adViewContainer = findViewById(R.id.ad_view_container);
		// Deferred until layout so the screen width that showAd reads is available.
		adViewContainer.post(this::showAd);

		OthersViewModel vm = new ViewModelProvider(this).get(OthersViewModel.class);
		// Loads only on a cache miss; the view model's repository supplies the context for the
		// load.
		if(OthersViewModel.categories == null) {
			OthersViewModel.categories = MiscUtils.loadOthersConfig(vm.repository.context);
		}
		showCategories(OthersViewModel.categories);
	}

	@Override public final void onDestroy() {
		if(adView != null) { adView.destroy(); adView = null; }
		// Nulling the container also makes a still-pending posted showAd skip, through its null
		// check.
		if(adViewContainer != null) { adViewContainer.removeAllViews(); adViewContainer = null; }
		super.onDestroy();
	}

	@Override public final void onResume() {
		super.onResume();
		if(adView != null) adView.resume();
	}

	@Override public final void onPause() {
		if(adView != null) adView.pause();
		super.onPause();
	}

	private void showAd() {
		if(!MiscUtils.hasNetworkConnection(this)) return;
		if(adViewContainer != null) {
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.ads_banner_large));
			adViewContainer.removeAllViews();
			adViewContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			// The width is the screen width minus 12dp and the height is capped at 70dp, using the
			// large banner unit.
			AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(this) -12, 70);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		}
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity. Every item returns true, so none reaches the base class.
		if(item.getItemId() == android.R.id.home) finish();
		return true;
	}

	private void showCategories(final CategoriesResponse data) {
		// A missing or empty category list leaves the grid as it is instead of clearing it.
		if(data == null || data.categoriesList.isEmpty()) return;
		ArrayList<CategoriesResponse.Category> categoriesList = data.categoriesList;
		// Replace the adapter's items with the loaded categories
		if(categoriesAdapter.items != null) {
			categoriesAdapter.items.clear();
		} else {
			categoriesAdapter.items = new ArrayList<>();
		}
		categoriesAdapter.items.addAll(categoriesList);
		// A full refresh, since the whole list is replaced.
		categoriesAdapter.notifyDataSetChanged();
	}
}
