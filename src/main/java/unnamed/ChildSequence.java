package unnamed;

/** The children of a Job, in order. */
public interface ChildSequence {
}
