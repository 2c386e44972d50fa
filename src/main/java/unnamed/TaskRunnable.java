package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.storage.StorageTask;

/**
 * action selects which static call receives target. Target must have the type that case casts to,
 * or a ClassCastException follows. Values other than 0 to 3 go to WorkInitializer.
 */
public final class TaskRunnable implements Runnable {
    public final int action;
    public final Object target;

    @Override
    public final void run() {

        switch(action){
            case 0:
                StorageTask.b(((StorageTask)this.target));
                break;
            case 1:
                TextInputLayout.a(((TextInputLayout)this.target));
                break;
            case 2:
                TransactionRunner.b(((TransactionRunner)this.target));
                break;
            case 3:
                Util.d(((RuntimeException)this.target));
                break;
            default:
                WorkInitializer.b(((WorkInitializer)this.target));
                break;
        }

    }

    public TaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
