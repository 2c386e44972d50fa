/*
 * Contract for a cancellable unit of work held in a context: starting, cancelling with a cause,
 * state checks, joining through a continuation, registering completion callbacks that return
 * handles, and attaching child jobs.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends ContextElement {
    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    ChildSequence getChildren();

    CompletionHandle invokeOnCompletion(CompletionCallback handler);

    CompletionHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionCallback handler);

    boolean isActive();

    boolean isCompleted();

    Object join(CoroutineContinuation continuation);

    boolean start();

    ChildHandle attachChild(ChildJob child);
}
