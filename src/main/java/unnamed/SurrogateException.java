package unnamed;

/** A string that holds a surrogate char with no partner, which UTF-8 cannot encode. */
public class SurrogateException extends IllegalArgumentException {

    public SurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
