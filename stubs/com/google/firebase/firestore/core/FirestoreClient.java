// Stand-in for Firestore's core.FirestoreClient (not served here).
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.auth.User;

import java.util.List;

public class FirestoreClient {

    public User user;
    public List listeners;

    /** Completes source once the client's work so far is done (there is none here). */
    public static void o(FirestoreClient client, TaskCompletionSource source) {
        source.setResult(null);
    }

    /** Switches the client to user. */
    public static void v(FirestoreClient client, User user) {
        client.user = user;
    }

    /** Keeps listeners as the client's snapshot listeners. */
    public static void s(List listeners, FirestoreClient client) {
        client.listeners = listeners;
    }
}
