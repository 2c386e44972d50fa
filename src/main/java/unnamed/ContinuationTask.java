package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A continuation's task: ActiveState until it completes with a CompletedState (or a plain value),
 * or fails with a FailureResult.
 */
public class ContinuationTask {

    /** Undecided, with no index: a fresh task's decision. */
    static final int UNDECIDED = 536870911;

    public static final AtomicReferenceFieldUpdater<ContinuationTask, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ContinuationTask.class, Object.class, "state");
    public static final AtomicIntegerFieldUpdater<ContinuationTask> decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ContinuationTask.class, "decision");

    public final int resumeMode;
    public final Resumable delegate;
    /** Takes this task off the job it belongs to; null when it belongs to none. */
    public Runnable parentHandle;
    private volatile Object state = ActiveState.instance;
    private volatile int decision = UNDECIDED;

    public ContinuationTask(int resumeMode, Resumable delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    public Throwable getExceptionalResult(Object state) {
        return state instanceof FailureResult ? ((FailureResult) state).exception : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state instanceof CompletedState ? ((CompletedState) state).result : state;
    }

    public void detachChild() {
        Runnable handle = parentHandle;
        parentHandle = null;
        if (handle != null) {
            handle.run();
        }
    }
}
