package unnamed;

/** Throws for the UTF-8 code: none of these returns. */
public final class ErrorHelper {

    /** A range that does not lie inside its array or buffer. */
    public static void failFormatted(String format, Object[] args) {
        throw new ArrayIndexOutOfBoundsException(String.format(format, args));
    }

    /** Too little room left to write ch at index. */
    public static void failWriting(char ch, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ch + " at index " + index);
    }

    /** A branch that cannot be reached. */
    public static void fail() {
        throw new IllegalStateException("Unreachable");
    }
}
