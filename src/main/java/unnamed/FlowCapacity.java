package unnamed;

/** How many values a buffered flow's source may run ahead of its collector. */
public final class FlowCapacity {

    public final int size;

    public FlowCapacity(int size) {
        this.size = size;
    }
}
