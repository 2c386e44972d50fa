package unnamed;

/** The root of the constants classes; it holds none itself. */
public abstract class ConstantsRoot {
}
