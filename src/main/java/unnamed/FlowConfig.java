package unnamed;

/** Settings shared by the buffered flows that MiscUtils makes (its sharedPool). */
public final class FlowConfig {

    public final int value;

    public FlowConfig(int value) {
        this.value = value;
    }
}
