package unnamed;

/** A StrongWeakEntry followed by another in its chain. */
public class LinkedStrongWeakEntry extends StrongWeakEntry {

    public final StrongWeakEntry next;

    public LinkedStrongWeakEntry(Object key, int hash, StrongWeakEntry next) {
        super(key, hash);
        this.next = next;
    }
}
