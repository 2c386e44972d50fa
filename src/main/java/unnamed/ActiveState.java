package unnamed;

/** The state of a ContinuationTask that has not completed. */
public final class ActiveState {

    public static final ActiveState instance = new ActiveState();

    private ActiveState() {
    }
}
