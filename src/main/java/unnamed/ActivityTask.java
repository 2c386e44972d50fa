/*
 * Replaces the favorites screen's banner with a fresh inline adaptive banner and starts loading an
 * ad into it.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;

/** Puts the favorites screen's banner into its container. */
public final class ActivityTask implements Runnable {

    public final FavoritesActivity activity;

    public ActivityTask(FavoritesActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The previous AdView is destroyed before the field is overwritten, so repeated runs leave
        // one live banner.
        if (activity.adView != null) activity.adView.destroy();
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.ads_banner_small));
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.adView);
        // The width is the screen's width in dp minus 12, e.g. 348 on a 360 dp screen, and the
        // maximum height is 50.
        activity.adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(activity) - 12, 50));
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
