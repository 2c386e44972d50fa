/*
 * Edits a wrapped ConfigMessage: every setter calls copyOnWrite before changing anything, then
 * writes through a static helper of ConfigMessage, casting the inherited instance field.
 */
package unnamed;

public final class ConfigMessageBuilder extends
        LiteMessageBuilder
        implements
        MessageAccessor {
    public ConfigMessageBuilder(LiteMessage message) {
        super(message);
    }

    public final void setEntry(ConfigValue value) {
        copyOnWrite();
        ConfigMessage.setValue((ConfigMessage)instance, value);
    }

    public final void putEntry(String key, ConfigValue value) {
        // A null key or value throws before copyOnWrite runs, so a rejected put leaves the
        // instance as it was.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        ConfigMessage.getMutableMap((ConfigMessage)instance)
                .put(key, value);
    }

    public final void removeEntry(String key) {
        copyOnWrite();
        ConfigMessage.setKey((ConfigMessage)instance, key);
    }
}
