package unnamed;

/** An entry of a segment's hash chain. */
public interface MapEntryNode {
}
