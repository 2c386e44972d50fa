package unnamed;

/** A loaded resource. */
public interface ResourceHandle {
}
