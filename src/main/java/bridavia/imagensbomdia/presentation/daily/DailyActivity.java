/*
 * Shows the day's images in pages of four, feeding an ImageAdapter from a list read once in
 * onCreate. loadNextPage slices that list from shownCount and hands each slice to
 * DispatchingRunnable, and the scroll listener calls it again through loadMoreListener as the user
 * nears the end. An interstitial is requested only with a network connection, stored by
 * ActivityAdLoadCallback under tag 0, and checked when up is pressed.
 */
package bridavia.imagensbomdia.presentation.daily;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import bridavia.imagensbomdia.R;

import java.util.ArrayList;

import unnamed.ActivityAdLoadCallback;
import unnamed.AdPolicy;
import unnamed.AdapterScrollListener;
import unnamed.BaseActivity;
import unnamed.DispatchingRunnable;
import unnamed.ImageAdapter;
import unnamed.MiscUtils;

/**
 * The day's images, one of each category of assets/daily.json, shown a page at a time. The first
 * up press shows the loaded interstitial, which closes the screen.
 */
public class DailyActivity extends BaseActivity {
	public static final int PAGE_SIZE = 4;

	public InterstitialAd interstitialAd;
	public boolean interstitialShown;
	public ImageAdapter imageAdapter;
	public ArrayList<String> images;
	/**
	 * Index of the first image not yet handed out; it only grows, up to images.size().
	 */
	public int shownCount = 0;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Imagens do Dia");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		RecyclerView rv = findViewById(R.id.rv_list);
		rv.setLayoutManager(new LinearLayoutManager(this));
		imageAdapter = new ImageAdapter(this);
		imageAdapter.pageSize = PAGE_SIZE;
		imageAdapter.loadMoreListener = this::loadNextPage;
		rv.setAdapter(imageAdapter);
		// With threshold 2, more is asked for once the last visible position reaches itemCount -
		// 3, e.g. position 1 of 4 rows, and only while loading is false.
		rv.addOnScrollListener(new AdapterScrollListener(imageAdapter, 2));

		if (MiscUtils.hasNetworkConnection(getApplicationContext()) && AdPolicy.shouldShowAds()) {
			InterstitialAd.load(this, getString(R.string.ads_intersticial_content), new AdRequest.Builder().build(),
					new ActivityAdLoadCallback(this, 0));
		}

		ArrayList<String> daily = MiscUtils.loadDailyImages(this);
		images = daily == null ? new ArrayList<>() : daily;
		// Set before the first page so that the scroll listener, which skips while loading is
		// true, cannot start a second load during this one.
		imageAdapter.loading = true;
		loadNextPage();
	}

	/** Hands the next page to DispatchingRunnable case 5, which adds it to the adapter. */
	public final void loadNextPage() {
		// With 10 images, successive calls give 0-4, 4-8, 8-10 and then empty pages, because end
		// is capped at the list size and subList(10, 10) is empty.
		int end = Math.min(shownCount + PAGE_SIZE, images.size());
		ArrayList<String> page = new ArrayList<>(images.subList(shownCount, end));
		shownCount = end;
		new DispatchingRunnable(5, this, page).run();
	}

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (interstitialAd != null && !interstitialShown) {
				interstitialAd.show(this);
			} else {
				finish();
			}
		}
		return true;
	}
}
