package unnamed;

import java.io.Serializable;

/** A result that holds the throwable a computation failed with instead of its value. */
public final class FailureResult implements Serializable {

    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
