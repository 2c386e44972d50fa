package unnamed;

/** Turns a value into bytes and back. */
public interface ByteMarshaller {

    byte[] encodePercent(Object value);

    Object decodePercent(byte[] bytes);
}
