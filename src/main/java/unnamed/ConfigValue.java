package unnamed;

/** One value of a ConfigMessage; its builder keeps values as given and no caller reads inside one. */
public final class ConfigValue {
}
