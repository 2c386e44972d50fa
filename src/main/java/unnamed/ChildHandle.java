package unnamed;

/** What attachChild returns: the link of a child to its parent Job. */
public interface ChildHandle {
}
