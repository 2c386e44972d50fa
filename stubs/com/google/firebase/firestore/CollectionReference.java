// Stand-in for Firestore's CollectionReference (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference {

    /** Once the write of a new document has completed (a failed task throws), its reference. */
    public static Object g(DocumentReference reference, Task task) {
        task.getResult();
        return reference;
    }
}
