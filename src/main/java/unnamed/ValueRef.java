package unnamed;

/** A value a lambda or collector sets for its caller to read. */
public final class ValueRef {

    public Object value;
}
