/*
 * Static helpers that each throw an unchecked exception of the kind their name gives. They are
 * declared void, so a caller that needs a value afterwards must still return or throw on its own.
 */
package unnamed;

/** Throws the exception that each name says; none of them returns. */
public final class Failures {

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwUnexpected(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void nullArgument(String name) {
        throw new NullPointerException(name + " must not be null");
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Unlike nullArgument, this uses the message exactly as given.
     */
    public static void missingValue(String message) {
        throw new NullPointerException(message);
    }

    public static void invalidState(String message) {
        throw new IllegalStateException(message);
    }
}
