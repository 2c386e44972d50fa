// Stand-in for Firestore's LoadBundleTask (not served here).
package com.google.firebase.firestore;

public class LoadBundleTask {

    public Object progress;

    /** Tells listener the task's progress so far. */
    public static void a(LoadBundleTask task, OnProgressListener listener) {
        listener.onProgress(task.progress);
    }
}
