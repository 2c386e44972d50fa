// Stand-in for Firebase Storage's StorageTask (not served here): runs the work it is given.
package com.google.firebase.storage;

public class StorageTask {

    public final Runnable work;

    public StorageTask(Runnable work) {
        this.work = work;
    }

    /** Runs the task's work (posted to the task's executor). */
    public static void b(StorageTask task) {
        task.work.run();
    }
}
