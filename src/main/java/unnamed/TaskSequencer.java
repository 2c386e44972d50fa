package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs queued tasks one after another on an executor. Each queued task is a DispatchingRunnable of
 * action 2, which runs its task and then calls scheduleNext.
 */
public final class TaskSequencer {

    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public TaskSequencer(Executor executor) {
        this.executor = executor;
    }

    /** Hands the next queued task, if any, to the executor. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null)
            executor.execute(active);
    }
}
