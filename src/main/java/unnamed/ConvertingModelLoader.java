package unnamed;

/** Loads a model's data through a converter of the given kind. */
public class ConvertingModelLoader implements ModelDataLoader {

    public final TypeCodec converter;
    public final int kind;

    public ConvertingModelLoader(TypeCodec converter, int kind) {
        this.converter = converter;
        this.kind = kind;
    }
}
