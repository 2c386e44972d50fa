// Stand-in for Firestore's util.AsyncQueue (not served here): no delayed work is queued.
package com.google.firebase.firestore.util;

public class AsyncQueue {

    public enum TimerId { ALL }

    /** Would run the delayed work up to timerId; none is queued here. */
    public static void e(AsyncQueue queue, TimerId timerId) {
    }
}
