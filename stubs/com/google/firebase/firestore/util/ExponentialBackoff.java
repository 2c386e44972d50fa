// Stand-in for Firestore's util.ExponentialBackoff (not served here).
package com.google.firebase.firestore.util;

public class ExponentialBackoff {

    public long lastAttemptTime;

    /** Notes the attempt's time and runs it. */
    public static void a(ExponentialBackoff backoff, Runnable attempt) {
        backoff.lastAttemptTime = System.currentTimeMillis();
        attempt.run();
    }
}
