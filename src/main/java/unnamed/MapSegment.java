package unnamed;

/** A segment of a concurrent map, holding the queues its weak references are enqueued on. */
public abstract class MapSegment {

    // TypeCodec.mergeNode reads it and uses the value nowhere.
    public static final int SEGMENT_CONSTANT = 0;
}
