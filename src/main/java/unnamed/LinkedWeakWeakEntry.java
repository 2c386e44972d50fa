package unnamed;

import java.lang.ref.ReferenceQueue;

/** A WeakWeakEntry followed by another in its chain. */
public class LinkedWeakWeakEntry extends WeakWeakEntry {

    public final WeakWeakEntry next;

    public LinkedWeakWeakEntry(ReferenceQueue<Object> keyQueue, Object key, int hash, WeakWeakEntry next) {
        super(key, hash, keyQueue);
        this.next = next;
    }
}
