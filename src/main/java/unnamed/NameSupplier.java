package unnamed;

/** Gives the name to use, each time it is asked. */
public interface NameSupplier {

    String get();
}
