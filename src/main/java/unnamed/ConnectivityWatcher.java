package unnamed;

/** The owner of a NetworkChangeReceiver: its callback runs when the connection comes back. */
public final class ConnectivityWatcher {

    public interface Callback {
        void onReconnected();
    }

    public final Callback callback;

    public ConnectivityWatcher(Callback callback) {
        this.callback = callback;
    }
}
