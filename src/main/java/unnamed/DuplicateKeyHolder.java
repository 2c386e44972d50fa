/*
 * Records a key with its old and new values and turns them into an IllegalArgumentException, which
 * the caller must throw.
 */
package unnamed;

public final class DuplicateKeyHolder
{

    public final Object key;
    public final Object oldValue;
    public final Object newValue;

    public DuplicateKeyHolder(Object key, Object oldValue, Object newValue)
    {
        this.key = key;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public final IllegalArgumentException duplicateKeyException()
    {
        Object key = this.key;
        // E.g. key a with values 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
        return new IllegalArgumentException("Multiple entries with same key: " + String.valueOf(key) + "=" + oldValue
                + " and " + key + "=" + newValue);
    }
}
