package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** A protocol-buffer message: read from and written in the wire format. */
public abstract class ProtoMessage {

    /** Writes every field that is set. */
    public abstract void serializeTo(StreamEncoder encoder) throws IOException;

    /** Reads the field of this tag and returns true, or returns false for a field it does not know. */
    abstract boolean mergeField(int tag, StreamDecoder decoder) throws InvalidProtoException;

    /** A new message with the same fields, for a builder that must not change a built one. */
    abstract ProtoMessage copy();

    /** The schema is not used: every message here writes itself. */
    public int computeSerializedSize(Object schema) {
        return toByteArray().length;
    }

    final void mergeFrom(StreamDecoder decoder) throws InvalidProtoException {
        while (!decoder.atEnd()) {
            int tag = decoder.readTag();
            if (!mergeField(tag, decoder)) {
                decoder.skipField(tag);
            }
        }
    }

    final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamEncoder encoder = new StreamEncoder(bytes, 256);
        try {
            serializeTo(encoder);
            encoder.flushBuffer();
        } catch (IOException e) {
            // ByteArrayOutputStream throws none
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
