package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Entry with a weak key (get() gives it, null once collected) and a strong value. */
public class WeakStrongEntry extends WeakReference<Object> implements MapEntryNode {

    public final int hash;
    public Object value;

    public WeakStrongEntry(Object key, int hash, ReferenceQueue<Object> keyQueue) {
        super(key, keyQueue);
        this.hash = hash;
    }
}
