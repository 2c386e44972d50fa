package unnamed;

public abstract class ResultSupport {

    /** Throws the throwable of a failed result (a FailureResult) as it is, checked or not. */
    public static void throwOnFailure(Object result) {
        if (result instanceof FailureResult)
            ResultSupport.<RuntimeException>throwAsIs(((FailureResult) result).exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAsIs(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
