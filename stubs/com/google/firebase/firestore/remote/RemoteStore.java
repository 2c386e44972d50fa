// Stand-in for Firestore's remote.RemoteStore (not served here).
package com.google.firebase.firestore.remote;

public class RemoteStore {

    public ConnectivityMonitor.NetworkStatus networkStatus;

    /** Keeps the network's new status. */
    public static void a(RemoteStore store, ConnectivityMonitor.NetworkStatus status) {
        store.networkStatus = status;
    }
}
