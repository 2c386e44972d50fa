package unnamed;

/** Builds a model loader, with the registry of the other factories at hand. */
public interface LoaderFactory {

    ModelDataLoader build(LoaderFactoryRegistry registry);
}
