package unnamed;

/** The transition effect of a fragment operation; a() completes it, running what waits on it. */
public class TransitionEffect {

    public final Runnable completion;

    public TransitionEffect(Runnable completion) {
        this.completion = completion;
    }

    public void a() {
        completion.run();
    }
}
