package unnamed;

/** Builds "Name{a=1, b=2}" from a class name and named values, in the order added. */
public final class ToStringBuilder {

    public final StringBuilder text;
    public String separator = "";

    public ToStringBuilder(String className) {
        text = new StringBuilder(className).append('{');
    }

    public ToStringBuilder add(Object value, String name) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
