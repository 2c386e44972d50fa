package unnamed;

import java.util.ArrayDeque;

/** Keeps keys that were handed back, so that lookups can reuse them instead of allocating. */
public class KeyPoolBase {

    public final ArrayDeque<PooledKey> keys = new ArrayDeque<>();

    public void offer(PooledKey key) {
        keys.offer(key);
    }
}
