package unnamed;

/** A clock read in nanoseconds. */
public interface TimeSource {

    long nowNanos();
}
