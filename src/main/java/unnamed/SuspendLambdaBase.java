package unnamed;

/** The continuation of a suspending lambda. */
public abstract class SuspendLambdaBase extends BaseContinuation {

    public SuspendLambdaBase(CoroutineContinuation completion) {
        super(completion);
    }
}
