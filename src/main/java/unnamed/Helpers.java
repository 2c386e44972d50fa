package unnamed;

/** Argument checks and the record of a context installed for an undispatched resume. */
public final class Helpers {

    /** A context installed on this thread around an undispatched resume. */
    public static final class ContextRecord {

        private final Object context;

        ContextRecord(Object context) {
            this.context = context;
        }

        /** Whether the installed context is still the thread's, so the caller must restore it. */
        public boolean clearThreadContext() {
            return ThreadContextHelper.current.get() == context;
        }
    }

    public static void requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Value must be non-negative: " + value);
        }
    }

    public static ContextRecord undispatchedCompletion(Resumable continuation, Object context, Object oldValue) {
        return new ContextRecord(context);
    }
}
