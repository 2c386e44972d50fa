/*
 * Broadcast receiver that checks the active network on every broadcast and calls the owner's
 * callback each time the state goes from not connected to connected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    public final ConnectivityWatcher owner;
    /**
     * Starts false, so the first broadcast seen with a connection already counts as a
     * reconnection.
     */
    public boolean wasConnected = false;

    public NetworkChangeReceiver(ConnectivityWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // The previous state is copied before the field is overwritten, so the check below can
        // compare old and new.
        boolean wasConnected = this.wasConnected;
        this.wasConnected = (activeNetwork != null && activeNetwork.isConnected());

        // Notify only on the transition from disconnected to connected
        if (this.wasConnected && !wasConnected) {
            owner.callback.onReconnected();
        }
    }

}
