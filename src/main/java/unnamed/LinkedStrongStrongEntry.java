package unnamed;

/** A StrongStrongEntry followed by another in its chain. */
public class LinkedStrongStrongEntry extends StrongStrongEntry {

    public final StrongStrongEntry next;

    public LinkedStrongStrongEntry(Object key, int hash, StrongStrongEntry next) {
        super(key, hash);
        this.next = next;
    }
}
