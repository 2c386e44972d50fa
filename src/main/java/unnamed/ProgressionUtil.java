package unnamed;

public abstract class ProgressionUtil {

    /**
     * The last element of the progression from start towards end by a positive step: end itself
     * when it is reached exactly, else the last value before it. For an empty progression (start
     * after end) it is end.
     */
    public static int lastElement(int start, int end, int step) {
        if (step <= 0)
            Failures.invalidArgument("Step must be positive: " + step);
        return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }
}
