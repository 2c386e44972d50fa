package unnamed;

/** A continuation whose body, invokeSuspend, runs with the result it resumes with; completion gets its own result. */
public abstract class BaseContinuation implements CoroutineContinuation {

    public final CoroutineContinuation completion;

    public BaseContinuation(CoroutineContinuation completion) {
        this.completion = completion;
    }

    /** Runs the body with result (a value, or a FailureResult) and returns the body's result. */
    public abstract Object invokeSuspend(Object result);
}
