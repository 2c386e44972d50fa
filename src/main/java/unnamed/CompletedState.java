package unnamed;

/** The state of a ContinuationTask completed with a result; resumeToken is non-null once it was resumed. */
public final class CompletedState {

    public final Object result;
    public final Object resumeToken;

    public CompletedState(Object result, Object resumeToken) {
        this.result = result;
        this.resumeToken = resumeToken;
    }
}
