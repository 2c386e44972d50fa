package unnamed;

import java.util.LinkedHashMap;

/** A message of entries by key and one value of its own; ConfigMessageBuilder changes it. */
public final class ConfigMessage extends LiteMessage {

    public final LinkedHashMap<String, ConfigValue> entries = new LinkedHashMap<>();
    public ConfigValue value;

    @Override
    public ConfigMessage copy() {
        ConfigMessage copy = new ConfigMessage();
        copy.entries.putAll(entries);
        copy.value = value;
        return copy;
    }

    public static void setValue(ConfigMessage message, ConfigValue value) {
        message.value = value;
    }

    public static LinkedHashMap<String, ConfigValue> getMutableMap(ConfigMessage message) {
        return message.entries;
    }

    /** Removes the entry under key (ConfigMessageBuilder.removeEntry). */
    public static void setKey(ConfigMessage message, String key) {
        message.entries.remove(key);
    }
}
