package unnamed;

import kotlin.coroutines.Continuation;

/** The continuation a suspending call resumes. */
public interface ResumeContinuation extends Continuation<Object> {
}
