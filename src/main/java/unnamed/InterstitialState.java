package unnamed;

/**
 * An interstitial shown on the share screen tells the images screen through this singleton, so
 * that screen shows none of its own.
 */
public final class InterstitialState {

    private static final InterstitialState INSTANCE = new InterstitialState();

    public InterstitialStateListener listener;
    public boolean shown;

    public static InterstitialState getInstance() {
        return INSTANCE;
    }
}
