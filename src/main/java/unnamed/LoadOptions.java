package unnamed;

/** The options of a load; a pass-through transcode reads none. */
public final class LoadOptions {
}
