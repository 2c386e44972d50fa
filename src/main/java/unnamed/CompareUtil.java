package unnamed;

public abstract class CompareUtil {

    /** Negative, zero or positive as a is below, equal to or above b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
