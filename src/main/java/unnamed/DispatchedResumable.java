package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Resumes its continuation through a dispatcher. Its reusable slot holds null, a parked
 * ContinuationTask, ContinuationSymbols.reusableClaimed or a Throwable.
 */
public class DispatchedResumable implements Resumable {

    public static final AtomicReferenceFieldUpdater<DispatchedResumable, Object> reusableUpdater =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedResumable.class, Object.class, "reusable");

    public final Executor dispatcher;
    public final Resumable continuation;
    /** What the continuation's context installs on a thread when resumed in place: 0 for nothing. */
    public final Object countOrElement;
    private volatile Object reusable;

    public DispatchedResumable(Executor dispatcher, Resumable continuation, Object countOrElement) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.countOrElement = countOrElement;
    }

    @Override
    public Object getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        dispatcher.execute(() -> continuation.resumeWith(result));
    }
}
