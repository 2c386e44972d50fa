package unnamed;

public abstract class ArgumentChecks {

    /** Throws IllegalArgumentException with message's text unless ok. */
    public static void checkArgument(boolean ok, Object message) {
        if (!ok)
            throw new IllegalArgumentException(String.valueOf(message));
    }
}
