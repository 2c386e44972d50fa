package unnamed;

/** Entry with a strong key and a weak value. */
public class StrongWeakEntry implements MapEntryNode {

    public final Object key;
    public final int hash;
    public WeakValueReference valueReference = WeakValueReference.UNSET;

    public StrongWeakEntry(Object key, int hash) {
        this.key = key;
        this.hash = hash;
    }

    /** Null until a value is set and once it was collected. */
    public Object getValue() {
        return valueReference.get();
    }
}
