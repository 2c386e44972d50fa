package unnamed;

/** The registry a LoaderFactory is handed when it builds; no factory here asks it for anything. */
public class LoaderFactoryRegistry {
}
