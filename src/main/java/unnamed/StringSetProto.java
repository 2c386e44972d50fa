/*
 * Holds an ordered list of strings. serializeTo writes each one as a length-delimited UTF-8 record
 * under field 1, and mergeField reads one such record back per call. copy builds a new message
 * whose own list holds the same strings.
 */
package unnamed;

import java.io.IOException;

/** Message with one repeated string field, strings = 1. */
public final class StringSetProto extends ProtoMessage {

    private final ProtoStringList strings = new ProtoStringList();

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new StringSetProto());
    }

    public static void addAllStrings(StringSetProto message, Iterable<String> values) {
        for (String value : values) {
            message.strings.add(value);
        }
    }

    public ProtoStringList getStrings() {
        return strings;
    }

    @Override
    public void serializeTo(StreamEncoder encoder) throws IOException {
        for (String value : strings) {
            encoder.writeLengthDelimited(1, value.getBytes(TextCharsets.UTF_8));
        }
    }

    @Override
    boolean mergeField(int tag, StreamDecoder decoder) throws InvalidProtoException {
        // Field 1 shifted left by 3 and or-ed with wire type 2 gives tag 10. Any other tag returns
        // false without reading anything.
        if (tag != (1 << 3 | StreamEncoder.LENGTH_DELIMITED)) {
            return false;
        }
        strings.add(new String(decoder.readBytes(), TextCharsets.UTF_8));
        return true;
    }

    @Override
    ProtoMessage copy() {
        StringSetProto copy = new StringSetProto();
        copy.strings.addAll(strings);
        return copy;
    }
}
