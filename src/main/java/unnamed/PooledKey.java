package unnamed;

/** A key taken from a KeyPoolBase; offer() hands it back for reuse. */
public interface PooledKey {

    void offer();
}
