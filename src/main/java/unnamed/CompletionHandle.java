package unnamed;

/** What invokeOnCompletion returns, to drop the handler again. */
public interface CompletionHandle {
}
