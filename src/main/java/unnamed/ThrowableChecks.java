package unnamed;

public abstract class ThrowableChecks {

    /** Throws throwable as it is when it is unchecked (a RuntimeException or an Error). */
    public static void throwIfUnchecked(Throwable throwable) {
        if (throwable instanceof RuntimeException)
            throw (RuntimeException) throwable;
        if (throwable instanceof Error)
            throw (Error) throwable;
    }
}
