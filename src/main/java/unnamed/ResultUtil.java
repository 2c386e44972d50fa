package unnamed;

public abstract class ResultUtil {

    /** The throwable of a failed result (a FailureResult), or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof FailureResult ? ((FailureResult) result).exception : null;
    }
}
