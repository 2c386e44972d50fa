package unnamed;

/** Segment of a map with strong keys and values: nothing is enqueued. */
public class StrongStrongSegment extends MapSegment {
}
