package unnamed;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** The base of every screen. A screen with an offline panel watches the connection through it. */
public class BaseActivity extends BaseCompatActivity {

    private NetworkChangeReceiver networkChangeReceiver;

    /** Registers a NetworkChangeReceiver whose owner calls back when the connection comes back. */
    public final void watchConnectivity(ConnectivityWatcher.Callback callback) {
        networkChangeReceiver = new NetworkChangeReceiver(new ConnectivityWatcher(callback));
        MiscUtils.registerReceiverCompat(this, networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (networkChangeReceiver != null) unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
