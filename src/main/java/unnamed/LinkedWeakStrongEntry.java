package unnamed;

import java.lang.ref.ReferenceQueue;

/** A WeakStrongEntry followed by another in its chain. */
public class LinkedWeakStrongEntry extends WeakStrongEntry {

    public final WeakStrongEntry next;

    public LinkedWeakStrongEntry(ReferenceQueue<Object> keyQueue, Object key, int hash, WeakStrongEntry next) {
        super(key, hash, keyQueue);
        this.next = next;
    }
}
