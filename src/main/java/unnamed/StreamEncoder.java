package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the protocol-buffer wire format through a buffer; bytes left in it reach the stream only
 * by flushBuffer.
 */
public class StreamEncoder {

    static final int VARINT = 0;
    static final int FIXED64 = 1;
    static final int LENGTH_DELIMITED = 2;
    static final int FIXED32 = 5;

    private final OutputStream stream;
    private final byte[] buffer;
    // bytes held in buffer
    public int position;

    public StreamEncoder(OutputStream stream, int bufferSize) {
        this.stream = stream;
        // an empty message may ask for no buffer at all
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    public void flushBuffer() throws IOException {
        stream.write(buffer, 0, position);
        position = 0;
    }

    void writeTag(int field, int wireType) throws IOException {
        writeVarint(field << 3 | wireType);
    }

    /** Seven bits a byte, low bits first; negative numbers take ten bytes. */
    void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    /** The low byteCount bytes of value, low byte first. */
    void writeFixed(long value, int byteCount) throws IOException {
        for (int i = 0; i < byteCount; i++) {
            writeByte((int) (value >>> 8 * i));
        }
    }

    void writeLengthDelimited(int field, byte[] bytes) throws IOException {
        writeTag(field, LENGTH_DELIMITED);
        writeVarint(bytes.length);
        if (bytes.length > buffer.length - position) {
            flushBuffer();
            if (bytes.length > buffer.length) {
                stream.write(bytes);
                return;
            }
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    static int lengthDelimitedSize(int field, int length) {
        return varintSize(field << 3) + varintSize(length) + length;
    }

    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeByte(int value) throws IOException {
        if (position == buffer.length) {
            flushBuffer();
        }
        buffer[position++] = (byte) value;
    }
}
