package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weakly held value, with the entry it belongs to. */
public class WeakValueReference extends WeakReference<Object> {

    // The value of an entry not yet given one.
    static final WeakValueReference UNSET = new WeakValueReference(null, null, null);

    public final MapEntryNode entry;

    public WeakValueReference(Object value, ReferenceQueue<Object> queue, MapEntryNode entry) {
        super(value, queue);
        this.entry = entry;
    }

    /** The same value for another entry, enqueued on the given queue. */
    public WeakValueReference copyFor(ReferenceQueue<Object> queue, MapEntryNode entry) {
        return new WeakValueReference(get(), queue, entry);
    }
}
