package unnamed;

/** The transition effect of a fragment operation; complete() ends it, running what waits on it. */
public class TransitionEffect {

    public final Runnable completion;

    public TransitionEffect(Runnable completion) {
        this.completion = completion;
    }

    public void complete() {
        completion.run();
    }
}
