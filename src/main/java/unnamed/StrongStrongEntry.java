package unnamed;

/** Entry with a strong key and a strong value. */
public class StrongStrongEntry implements MapEntryNode {

    public final Object key;
    public final int hash;
    public Object value;

    public StrongStrongEntry(Object key, int hash) {
        this.key = key;
        this.hash = hash;
    }
}
