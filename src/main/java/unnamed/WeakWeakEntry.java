package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Entry with a weak key (get() gives it, null once collected) and a weak value. */
public class WeakWeakEntry extends WeakReference<Object> implements MapEntryNode {

    public final int hash;
    public WeakValueReference valueReference = WeakValueReference.UNSET;

    public WeakWeakEntry(Object key, int hash, ReferenceQueue<Object> keyQueue) {
        super(key, keyQueue);
        this.hash = hash;
    }
}
