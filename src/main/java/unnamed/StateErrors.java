package unnamed;

/** Throws IllegalStateException; none of these returns. */
public final class StateErrors {

    public static void failWith(String message) {
        throw new IllegalStateException(message);
    }

    /** A state that none of the expected ones is. */
    public static void inconsistent(Object state, String message) {
        throw new IllegalStateException(message + state);
    }
}
