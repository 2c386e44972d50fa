/*
 * When an interstitial finishes loading, hands it to the screen that asked for it and attaches a
 * full-screen callback, both chosen by the same tag.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

/**
 * Keeps a loaded interstitial in its owner and registers an InterstitialCallback with the same tag:
 * 0 DailyActivity, 1 ImagesActivity, any other ShareActivity.
 */
public final class ActivityAdLoadCallback extends InterstitialAdLoadCallback {

    public final Activity owner;
    public final int tag;

    public ActivityAdLoadCallback(Activity owner, int tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // The cast follows tag, so owner must be of the class that the tag names, or a
        // ClassCastException is thrown.
        switch (tag) {
            case 0: ((DailyActivity) owner).interstitialAd = ad;
                break;
            case 1: ((ImagesActivity) owner).interstitialAd = ad;
                break;
            default: ((ShareActivity) owner).interstitialAd = ad;
        }
        // The new callback receives this object, so it can reach owner and the tag through it.
        ad.setFullScreenContentCallback(new InterstitialCallback(this, tag));
    }
}
