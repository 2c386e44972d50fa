package unnamed;

/**
 * Builds a message in place. The message given and each one built are shared, so the first change
 * after either works on a copy (copyOnWrite) and those messages stay as they were.
 */
public abstract class LiteMessageBuilder {

    public LiteMessage instance;
    /** True while instance is shared with a caller and must be copied before a change. */
    public boolean isBuilt = true;

    public LiteMessageBuilder(LiteMessage message) {
        instance = message;
    }

    public final void copyOnWrite() {
        if (isBuilt) {
            instance = instance.copy();
            isBuilt = false;
        }
    }

    public final LiteMessage build() {
        isBuilt = true;
        return instance;
    }
}
