package unnamed;

/** A segment of a segmented list; a slot holds one or SegmentSymbols.closed. */
public class ListSegment {
}
