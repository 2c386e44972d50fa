// Stand-in for Firebase App Check's DefaultFirebaseAppCheck (not served here).
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;

public class DefaultFirebaseAppCheck {

    public AppCheckToken cachedToken;

    /** Keeps token as the current one. */
    public static void a(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        appCheck.cachedToken = token;
    }

    /** Completes source once the stored token is loaded (there is none stored here). */
    public static void g(DefaultFirebaseAppCheck appCheck, TaskCompletionSource source) {
        source.setResult(null);
    }
}
