package unnamed;

/** A segment of a concurrent map, holding the queues its weak references are enqueued on. */
public abstract class MapSegment {
}
