/*
 * Task continuation that passes the finished task and a stored DocumentReference to one of two
 * static handlers, chosen by mode: 0 selects CollectionReference.g, and any other value selects
 * DocumentReference.b. The handler's return value becomes the continuation's result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;

public final class DocumentContinuation implements Continuation {
    public final int mode;
    public final DocumentReference reference;

    @Override
    public final Object then(Task task) {

        switch (mode) {
            case 0:
                return CollectionReference.g(reference,task);
            default:
                return DocumentReference.b(reference,task);
        }



    }

    public DocumentContinuation(DocumentReference reference, int mode) {
        this.mode = mode;
        this.reference = reference;
    }
}
