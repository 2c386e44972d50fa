/*
 * Shows an image received as a byte array in the "image" extra and offers six share and download
 * buttons, each a ShareClickListener with an index from 0 to 5. The bytes go to a single
 * background thread through DispatchingRunnable, and the executor is shut down in onDestroy. A
 * banner whose height tier follows the screen resolution is shown, and an interstitial is
 * requested alongside it. Leaving by Back or Up shows the interstitial once, if one is set,
 * instead of finishing right away.
 */
package bridavia.imagensbomdia.presentation.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import bridavia.imagensbomdia.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityAdLoadCallback;
import unnamed.BaseActivity;
import unnamed.DispatchingRunnable;
import unnamed.MiscUtils;
import unnamed.ScreenUtils;
import unnamed.ShareClickListener;

public class ShareActivity extends BaseActivity {
	public static final int defaultIndex;
	public AdView adView = null;
	public FrameLayout adViewContainer = null;
	public Bitmap sharedImage = null;
	public AdSize adSize = null;
	public FrameLayout adBackground = null;
	/**
	 * The shown code only reads this field. With no connection no load is started, so it stays
	 * null and leaving finishes directly.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Keeps the interstitial from showing twice: a second Back or Up finishes directly.
	 */
	public boolean interstitialShown = false;
	public boolean finishAfterAd = false;

	/**
	 * A single thread runs image tasks off the main thread, in the order they were submitted.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public boolean shareStarted = false;

	static {
		defaultIndex = 0;
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Compartilhar Imagem");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		adBackground = findViewById(R.id.ad_background);

		// Get current screen resolution
		int maxPixels;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Fallback when the window service is unavailable: the display metrics height stands in
		// for the longer side.
		if (wm == null) {
			maxPixels = getResources().getDisplayMetrics().heightPixels;
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			// The longer side of the full display in pixels, whatever the orientation; for
			// example, 1080×2340 gives 2340.
			maxPixels = Math.max(size.y, size.x);
		}
		// Ad height depends on phone resolution
		int adHeightPx = 0;
		// Three tiers: up to 1300px gives a 150dp cap, up to 2000px gives 200dp, and anything
		// above gives 250dp. Example: 2340px falls in the top tier, and at density 3.0 the
		// reserved height is 250×3 = 750px.
		if (maxPixels <= 1300) {
			adHeightPx = (int)(150 * getResources().getDisplayMetrics().density);
			adSize = AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(this)-12, 150);
		} else if (maxPixels <= 2000) {
			adHeightPx = (int)(200 * getResources().getDisplayMetrics().density);
			adSize = AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(this)-12, 200);
		} else {
			adHeightPx = (int)(250 * getResources().getDisplayMetrics().density);
			adSize = AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(this)-12, 250);
		}
		// Reserves the banner's space in advance so the layout does not jump when the ad loads.
		adBackground.setMinimumHeight(adHeightPx);

		adViewContainer = findViewById(R.id.ad_view_container);
		if(MiscUtils.hasNetworkConnection(this)) {
			if (adViewContainer != null) {
				adView = new AdView(this);
				adView.setAdUnitId(getResources().getString(R.string.ads_banner_small));
				adViewContainer.removeAllViews();
				adViewContainer.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.setAdSize(adSize);
				adView.loadAd(adRequest);
			}
			// Load Interstitial Ad
			interstitialShown = false;
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, getString(R.string.ads_intersticial_share), adRequest,
					new ActivityAdLoadCallback(this, 2));
		}

		// Any exception here is only logged and skips the rest of the block, so buttons after the
		// failing line stay unwired; the back handler below is still registered.
		try {
			byte[] bytes = getIntent().getByteArrayExtra("image");
			// With no extra, the background task is not started.
			if (bytes != null) executor.execute(new DispatchingRunnable(27, this, bytes));

			TextView bt_whatsapp = findViewById(R.id.bt_whatsapp);
			bt_whatsapp.setOnClickListener(new ShareClickListener(this, 0));
	
			TextView bt_facebook = findViewById(R.id.bt_facebook);
			bt_facebook.setOnClickListener(new ShareClickListener(this, 1));
	
			TextView bt_instagram = findViewById(R.id.bt_instagram);
			bt_instagram.setOnClickListener(new ShareClickListener(this, 2));
	
			TextView bt_telegram = findViewById(R.id.bt_telegram);
			bt_telegram.setOnClickListener(new ShareClickListener(this, 3));
	
			TextView bt_share = findViewById(R.id.bt_share);
			bt_share.setOnClickListener(new ShareClickListener(this, 4));
	
			TextView bt_download = findViewById(R.id.bt_download);
			bt_download.setOnClickListener(new ShareClickListener(this, 5));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Back press: show interstitial and finish
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			// Same rule as Up in onOptionsItemSelected: the first leave with an ad available shows
			// the ad and sets finishAfterAd without calling finish here; otherwise the activity
			// finishes at once.
			@Override public void handleOnBackPressed() {
				if(interstitialAd != null && !interstitialShown) {
					finishAfterAd = true;
					interstitialShown = true;
					interstitialAd.show(ShareActivity.this);
				} else {
					finish();
				}
			}
		});
	}

	@Override public final void onDestroy() {
		if(adView != null) { adView.destroy(); adView = null; }
		if(adViewContainer != null) { adViewContainer.removeAllViews(); adViewContainer = null; }
		// shutdown lets a task already queued run to completion but refuses new ones.
		executor.shutdown();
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

	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if(interstitialAd != null && !interstitialShown) {
				finishAfterAd = true;
				interstitialShown = true;
				interstitialAd.show(ShareActivity.this);
			} else {
				finish();
			}
			return true;
		}
		// Every item is consumed, so the base class never handles menu items here.
		return true;
	}

	public final void showFailureToast() {
		// Uses the application context and centers a short toast asking the user to restart the
		// app.
		Toast t = Toast.makeText(ShareActivity.this.getApplicationContext(),"Falha! Reinicie o app.",Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
