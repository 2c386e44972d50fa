package unnamed;

/** A name that tags an object, such as its class's simple name. */
public final class NameTag {

    public final String name;

    public NameTag(String name) {
        this.name = name;
    }
}
