// Stand-in for Firestore's DocumentReference (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    /** The result of the completed task (a failed task throws its exception). */
    public static Object b(DocumentReference reference, Task task) {
        return task.getResult();
    }
}
