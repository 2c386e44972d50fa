package unnamed;

import androidx.activity.OnBackPressedCallback;

import bridavia.imagensbomdia.presentation.images.ImagesActivity;

/** Back on the images screen: the first press shows the loaded interstitial, the next leaves. */
public final class BackPressHandler extends OnBackPressedCallback {

    public final ImagesActivity activity;

    public BackPressHandler(ImagesActivity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (activity.interstitialAd != null && !activity.interstitialShown && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.interstitialShown = true;
            activity.interstitialAd.show(activity);
            return;
        }
        activity.finish();
    }
}
