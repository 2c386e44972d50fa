package unnamed;

/** Markers held in a segment slot. */
public final class SegmentSymbols {

    /** The list is closed: the slot holds no segment. */
    public static final Object closed = new Object();
}
