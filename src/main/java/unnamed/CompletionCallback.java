package unnamed;

/** A handler that a Job calls once it completes. */
public interface CompletionCallback {
}
