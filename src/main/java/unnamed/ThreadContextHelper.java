package unnamed;

/** The context of the continuation that a thread runs in place. */
public final class ThreadContextHelper {

    /** Returned by updateThreadContext when there was nothing to install. */
    public static final Object noThreadElements = new Object();
    public static final ThreadLocal<Object> current = new ThreadLocal<>();

    /**
     * Installs context on this thread and returns the one it replaces, unless countOrElement (0 or
     * null) says the context has nothing to install.
     */
    public static Object updateThreadContext(Object context, Object countOrElement) {
        if (countOrElement == null || Integer.valueOf(0).equals(countOrElement)) {
            return noThreadElements;
        }
        Object oldValue = current.get();
        current.set(context);
        return oldValue;
    }

    public static void restoreThreadContext(Object context, Object oldValue) {
        if (oldValue != noThreadElements) {
            current.set(oldValue);
        }
    }
}
