package unnamed;

/** Shared constants of the protocol-buffer messages. */
public final class ProtoInternal {

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
