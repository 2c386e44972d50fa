// Stand-in for Firestore's FirebaseFirestore (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseFirestore {

    /** Completes source once the instance's local data is cleared (there is none here). */
    public static void a(FirebaseFirestore firestore, TaskCompletionSource source) {
        source.setResult(null);
    }
}
