package unnamed;

/** The state kept by a StateHolder. */
public interface StateEntry {
}
