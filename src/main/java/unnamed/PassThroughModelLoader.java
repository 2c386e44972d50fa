package unnamed;

/** Loads a model as its own data; one instance serves everyone. */
public final class PassThroughModelLoader implements ModelDataLoader {

    public static final PassThroughModelLoader INSTANCE = new PassThroughModelLoader();

    private PassThroughModelLoader() {
    }
}
