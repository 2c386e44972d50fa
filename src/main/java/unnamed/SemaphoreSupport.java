package unnamed;

public abstract class SemaphoreSupport {

    /** How many waiting acquirers one semaphore segment holds. */
    public static final int segmentSize = 16;
}
