// Stand-in for Firestore's util.Util (not served here).
package com.google.firebase.firestore.util;

public final class Util {

    /** Throws exception, as posted to crash the main thread with it. */
    public static void d(RuntimeException exception) {
        throw exception;
    }
}
