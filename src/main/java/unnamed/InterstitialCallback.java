/*
 * Reacts to full-screen ad events for one of three screens, chosen by tag: 0 for the daily screen,
 * 1 for the images screen, any other value for the share screen. Each event casts the owner held
 * by the ActivityAdLoadCallback to that screen's activity class and updates it. A closed ad drops
 * the activity's interstitialAd reference, and a shown ad records that it was shown and may finish
 * the activity.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

public final class InterstitialCallback extends FullScreenContentCallback{
    /**
     * Must match the owner's class; a mismatched tag makes the casts below throw
     * ClassCastException.
     */
    public final int tag;
    public final ActivityAdLoadCallback callback;

    public InterstitialCallback(ActivityAdLoadCallback adLoadCallback, int tag){
        this.tag = tag;
        callback = adLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent(){
        switch (tag){
            case 0: ((DailyActivity) callback.owner).interstitialAd = null;
                return;
            case 1: ((ImagesActivity) callback.owner).interstitialAd = null;
                return;
            default: ((ShareActivity) callback.owner).interstitialAd = null;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (tag){
            case 0: ((DailyActivity) callback.owner).interstitialAd = null;
                break;
            case 1: ((ImagesActivity) callback.owner).interstitialAd = null;
                break;
            // For the share tag only the superclass handler runs, so ShareActivity.interstitialAd
            // keeps its value after a failed show.
            default:
                super.onAdFailedToShowFullScreenContent(adError);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent(){
        switch (tag){
            case 0:
                final DailyActivity dailyActivity = (DailyActivity) callback.owner;
                dailyActivity.interstitialShown = true;
                // interstitialShown is set either way; finish() is skipped when the activity is
                // already finishing or destroyed.
                if (!dailyActivity.isFinishing() && !dailyActivity.isDestroyed()) {
                    dailyActivity.finish();
                    return;
                }
                break;
            case 1:
                final ImagesActivity imagesActivity = (ImagesActivity) callback.owner;
                imagesActivity.interstitialShown = true;
                if (!imagesActivity.isFinishing() && !imagesActivity.isDestroyed()) {
                    imagesActivity.finish();
                    return;
                }
                break;
            default:
                // The tracker's shown flag is set only when a listener is registered, and
                // before that listener is called.
                final InterstitialState tracker = InterstitialState.getInstance();
                final InterstitialStateListener listener = tracker.listener;
                if (listener != null) {
                    tracker.shown = true;
                    listener.onInterstitialStateChanged();
                }
                final ShareActivity shareActivity = (ShareActivity) callback.owner;
                // The share screen closes only when its finishAfterAd flag is set.
                if (shareActivity.finishAfterAd) {
                    shareActivity.finish();
                }
        }
    }
}
