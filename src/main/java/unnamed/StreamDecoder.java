/*
 * Walks a byte array between a moving position and a fixed limit, reading tags, varints,
 * fixed-width numbers and length-delimited fields. readMessage is the bounding step: it checks a
 * length against the bytes left, returns a decoder over just that slice of the same array and
 * moves past it, so a nested message can't read beyond its parent. Every read goes through
 * readByte, which throws InvalidProtoException at the limit instead of running off the array.
 */
package unnamed;

import java.util.Arrays;

/** Reads the protocol-buffer wire format from bytes[position, limit). */
final class StreamDecoder {

    private final byte[] bytes;
    private int position;
    private final int limit;

    StreamDecoder(byte[] bytes, int position, int limit) {
        this.bytes = bytes;
        this.position = position;
        this.limit = limit;
    }

    boolean atEnd() {
        return position == limit;
    }

    int readTag() throws InvalidProtoException {
        int tag = (int) readVarint();
        // A tag is the field number shifted left by 3 and joined with the wire type, so tags 0 to
        // 7 carry field number 0, which the wire format does not allow.
        if (tag >>> 3 == 0) {
            throw new InvalidProtoException("Field number 0 in a tag.");
        }
        return tag;
    }

    long readVarint() throws InvalidProtoException {
        long value = 0;
        // Ten bytes at shifts 0 to 63 cover all 64 bits; a continuation bit still set on the tenth
        // byte is rejected.
        for (int shift = 0; shift < 64; shift += 7) {
            byte next = readByte();
            // Each byte adds its low 7 bits, and a byte with the top bit clear (non-negative) ends
            // the number; for example, 0xAC 0x02 gives 0x2C | 2 << 7 = 300.
            value |= (long) (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
        throw new InvalidProtoException("Varint longer than ten bytes.");
    }

    /** byteCount bytes, low byte first. */
    long readFixed(int byteCount) throws InvalidProtoException {
        long value = 0;
        for (int i = 0; i < byteCount; i++) {
            // Masking with 0xFFL stops sign extension of the byte; for example, bytes 0x01 0x02
            // give 0x0201 = 513.
            value |= (readByte() & 0xFFL) << 8 * i;
        }
        return value;
    }

    byte[] readBytes() throws InvalidProtoException {
        StreamDecoder field = readMessage();
        return Arrays.copyOfRange(bytes, field.position, field.limit);
    }

    /** A decoder of the length-delimited field at the position, which moves past it. */
    StreamDecoder readMessage() throws InvalidProtoException {
        long length = readVarint();
        // A varint above Long.MAX_VALUE reads as negative and is caught here, and checking against
        // the bytes left also keeps the int casts below from overflowing.
        if (length < 0 || length > limit - position) {
            throw new InvalidProtoException("Field longer than the rest of the message.");
        }
        StreamDecoder field = new StreamDecoder(bytes, position, position + (int) length);
        position += (int) length;
        return field;
    }

    void skipField(int tag) throws InvalidProtoException {
        // The low 3 bits of the tag are the wire type; any type other than these four, such as the
        // group types, is rejected.
        switch (tag & 7) {
            case StreamEncoder.VARINT: readVarint(); break;
            case StreamEncoder.FIXED64: readFixed(8); break;
            case StreamEncoder.LENGTH_DELIMITED: readMessage(); break;
            case StreamEncoder.FIXED32: readFixed(4); break;
            default: throw new InvalidProtoException("Unsupported wire type " + (tag & 7) + ".");
        }
    }

    private byte readByte() throws InvalidProtoException {
        if (position == limit) {
            throw new InvalidProtoException("Message ended inside a field.");
        }
        return bytes[position++];
    }
}
