package unnamed;

/** What a suspended computation resumes with its result (a value, or a FailureResult). */
public interface CoroutineContinuation {
}
