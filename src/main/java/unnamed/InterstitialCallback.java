package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

/**
 * The tag picks the owning screen: 0 is DailyActivity, 1 is ImagesActivity, any other value is
 * ShareActivity. The callback's owner must be of that type or the cast fails.
 */
public final class InterstitialCallback extends FullScreenContentCallback{
    public final int tag;
    public final InterstitialAdLoadCallback callback;

    public InterstitialCallback(InterstitialAdLoadCallback adLoadCallback, int tag){
        this.tag = tag;
        callback = adLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent(){
        int tag = this.tag;
        InterstitialAdLoadCallback callback = this.callback;
        switch (tag){
            case 0: ((DailyActivity)(((ActivityAdLoadCallback)callback).owner)).interstitialAd = null;
                return;
            case 1: ((ImagesActivity)(((ActivityAdLoadCallback)callback).owner)).interstitialAd = null;
                return;
            default: ((ShareActivity)(((ActivityAdLoadCallback)callback).owner)).interstitialAd = null;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        int tag = this.tag;
        InterstitialAdLoadCallback callback = this.callback;
        switch (tag){
            case 0: ((DailyActivity)(((ActivityAdLoadCallback)callback).owner)).interstitialAd = null;
                break;
            case 1: ((ImagesActivity)(((ActivityAdLoadCallback)callback).owner)).interstitialAd = null;
                break;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent(){
        int tag = this.tag;
        InterstitialAdLoadCallback callback = this.callback;
        switch (tag){
            // Marks the ad as shown and finishes the activity behind it, unless the activity is
            // already finishing or destroyed.
            case 0:
                final DailyActivity dailyActivity;
                (dailyActivity = ((DailyActivity)((ActivityAdLoadCallback)callback).owner)).interstitialShown = true;
                if (!dailyActivity.isFinishing() && !dailyActivity.isDestroyed()) {
                    dailyActivity.finish();
                    return;
                }
                break;
            case 1:
                final ImagesActivity imagesActivity;
                (imagesActivity = (ImagesActivity)((ActivityAdLoadCallback)callback).owner).interstitialShown = true;
                if (!imagesActivity.isFinishing() && !imagesActivity.isDestroyed()) {
                    imagesActivity.finish();
                    return;
                }
                break;
            default:
                // The tracker's shown flag is set only when a listener is registered, and
                // before that listener is called.
                final InterstitialState tracker = InterstitialState.getInstance();
                InterstitialStateListener listener;
                if ((listener = (InterstitialStateListener) tracker.listener) != null) {
                    tracker.shown = true;
                    listener.onInterstitialStateChanged();
                }
                final ShareActivity shareActivity;
                // ShareActivity finishes only when finishAfterAd is set.
                if ((shareActivity = (ShareActivity)((ActivityAdLoadCallback)callback).owner).finishAfterAd) {
                    shareActivity.finish();
                }
        }
    }
}
