// Stand-in for Firestore's core.ActivityScope (not served here): no listener is tied to an activity.
package com.google.firebase.firestore.core;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public final class ActivityScope {

    /** Would run onStop when activity stops; nothing is registered here. */
    public static void a(FragmentActivity activity, Runnable onStop) {
    }

    /** Would run onStop when activity stops; nothing is registered here. */
    public static void b(Activity activity, Runnable onStop) {
    }
}
