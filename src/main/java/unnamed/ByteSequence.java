package unnamed;

import java.util.Arrays;

/** An unchanging sequence of bytes. */
public final class ByteSequence {

    public static final ByteSequence EMPTY = new ByteSequence(ProtoInternal.EMPTY_BYTE_ARRAY);

    // never changed nor handed out
    final byte[] bytes;

    ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A copy of length bytes of the array from offset on. */
    public static ByteSequence copyFrom(int offset, byte[] bytes, int length) {
        return new ByteSequence(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public int size() {
        return bytes.length;
    }

    /** Copies the first length bytes to the start of target. */
    public void copyTo(int length, byte[] target) {
        System.arraycopy(bytes, 0, target, 0, length);
    }
}
