/*
 * A single-method callback, held in InterstitialState's listener field.
 */
package unnamed;

public interface InterstitialStateListener {

    void onInterstitialStateChanged();
}
