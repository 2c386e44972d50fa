package unnamed;

/** The event loop of a thread that blocks while it waits for events. */
public final class BlockingLoopDispatcher extends LoopDispatcher {

    public final Thread thread;

    public BlockingLoopDispatcher(Thread thread) {
        this.thread = thread;
    }
}
