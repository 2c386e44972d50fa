package unnamed;

/** A key with its value, for building preferences at once; TypeCodec passes none. */
public final class PreferencePair {
}
