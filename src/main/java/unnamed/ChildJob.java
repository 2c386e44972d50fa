package unnamed;

/** A Job that can be attached to a parent Job. */
public interface ChildJob {
}
