/*
 * Keeps one preference value as a case number plus a boxed object, so setting any case drops the
 * one before. The static setters and mergeField both go through set, which keeps the two fields in
 * step, and the getters go through valueOr, which checks the case before the cast is made.
 * serializeTo writes only the current case with its wire type, and mergeField reads it back by the
 * matching tag, so when the input holds several cases the last one read wins. copy gives a new
 * message with the same case and the same value object.
 */
package unnamed;

import java.io.IOException;

/**
 * Message holding one preference value, a oneof whose case numbers are its field numbers: boolean 1,
 * float 2, integer 3, long 4, string 5, string set 6, double 7, bytes 8; 0 while none is set.
 */
public final class PreferenceValueProto extends ProtoMessage {

    /**
     * Stays 0 until a setter or a parsed field sets a case; it decides which cast the getters and
     * serializeTo apply to value.
     */
    private int valueCase;
    /**
     * The boxed value of the current case: Boolean, Float, Integer, Long, String, StringSetProto,
     * Double or ByteSequence for cases 1 to 8.
     */
    private Object value;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new PreferenceValueProto());
    }

    /**
     * The static setters change the given message in place and replace whatever case it held
     * before.
     */
    public static void setBooleanValue(PreferenceValueProto message, boolean value) {
        message.set(1, value);
    }

    public static void setFloatValue(PreferenceValueProto message, float value) {
        message.set(2, value);
    }

    public static void setIntegerValue(PreferenceValueProto message, int value) {
        message.set(3, value);
    }

    public static void setLongValue(PreferenceValueProto message, long value) {
        message.set(4, value);
    }

    public static void setStringValue(PreferenceValueProto message, String value) {
        message.set(5, value);
    }

    public static void setStringSetValue(PreferenceValueProto message, StringSetProto value) {
        message.set(6, value);
    }

    public static void setDoubleValue(PreferenceValueProto message, double value) {
        message.set(7, value);
    }

    public static void setBytesValue(PreferenceValueProto message, ByteSequence value) {
        message.set(8, value);
    }

    public int getValueCaseNumber() {
        return valueCase;
    }

    // Each getter gives the field's default when another case is set.
    public boolean getBooleanValue() {
        return (Boolean) valueOr(1, false);
    }

    public float getFloatValue() {
        return (Float) valueOr(2, 0f);
    }

    public int getIntegerValue() {
        return (Integer) valueOr(3, 0);
    }

    public long getLongValue() {
        return (Long) valueOr(4, 0L);
    }

    public String getStringValue() {
        return (String) valueOr(5, "");
    }

    public StringSetProto getStringSetValue() {
        // A new empty StringSetProto is made on each call while case 6 is not set.
        return (StringSetProto) valueOr(6, new StringSetProto());
    }

    public double getDoubleValue() {
        return (Double) valueOr(7, 0d);
    }

    public ByteSequence getBytesValue() {
        return (ByteSequence) valueOr(8, ByteSequence.EMPTY);
    }

    @Override
    public void serializeTo(StreamEncoder encoder) throws IOException {
        // With case 0 nothing is written, so a message with no value set serializes to zero bytes.
        switch (valueCase) {
            case 1:
                encoder.writeTag(1, StreamEncoder.VARINT);
                // True is the varint 1 and false is 0; reading back treats any nonzero varint as
                // true.
                encoder.writeVarint((Boolean) value ? 1 : 0);
                break;
            case 2:
                encoder.writeTag(2, StreamEncoder.FIXED32);
                // The float's raw bits go out as four fixed bytes, so every bit pattern, NaNs
                // included, comes back unchanged.
                encoder.writeFixed(Float.floatToRawIntBits((Float) value), 4);
                break;
            case 3:
                encoder.writeTag(3, StreamEncoder.VARINT);
                encoder.writeVarint((Integer) value);
                break;
            case 4:
                encoder.writeTag(4, StreamEncoder.VARINT);
                encoder.writeVarint((Long) value);
                break;
            case 5:
                encoder.writeLengthDelimited(5, ((String) value).getBytes(TextCharsets.UTF_8));
                break;
            case 6:
                encoder.writeLengthDelimited(6, ((StringSetProto) value).toByteArray());
                break;
            case 7:
                encoder.writeTag(7, StreamEncoder.FIXED64);
                encoder.writeFixed(Double.doubleToRawLongBits((Double) value), 8);
                break;
            case 8:
                encoder.writeLengthDelimited(8, ((ByteSequence) value).bytes);
                break;
            default:
                break;
        }
    }

    @Override
    boolean mergeField(int tag, StreamDecoder decoder) throws InvalidProtoException {
        switch (tag) {
            // Each label is the field number shifted left by 3 and joined with its wire type, so a
            // known field number arriving with another wire type falls to default.
            case 1 << 3 | StreamEncoder.VARINT:
                set(1, decoder.readVarint() != 0);
                return true;
            case 2 << 3 | StreamEncoder.FIXED32:
                set(2, Float.intBitsToFloat((int) decoder.readFixed(4)));
                return true;
            // The varint is cut to its low 32 bits, so a negative int written as a 64-bit varint
            // comes back as the same int.
            case 3 << 3 | StreamEncoder.VARINT:
                set(3, (int) decoder.readVarint());
                return true;
            case 4 << 3 | StreamEncoder.VARINT:
                set(4, decoder.readVarint());
                return true;
            case 5 << 3 | StreamEncoder.LENGTH_DELIMITED:
                set(5, new String(decoder.readBytes(), TextCharsets.UTF_8));
                return true;
            // The string set is parsed from its own bounded sub-decoder, and a second field 6
            // replaces the first rather than merging with it.
            case 6 << 3 | StreamEncoder.LENGTH_DELIMITED:
                StringSetProto strings = new StringSetProto();
                strings.mergeFrom(decoder.readMessage());
                set(6, strings);
                return true;
            case 7 << 3 | StreamEncoder.FIXED64:
                set(7, Double.longBitsToDouble(decoder.readFixed(8)));
                return true;
            case 8 << 3 | StreamEncoder.LENGTH_DELIMITED:
                set(8, new ByteSequence(decoder.readBytes()));
                return true;
            // Returning false makes mergeFrom skip the field, so unknown fields are not kept and
            // are absent when the message is written again.
            default:
                return false;
        }
    }

    @Override
    ProtoMessage copy() {
        PreferenceValueProto copy = new PreferenceValueProto();
        // The value object is shared with the copy, a StringSetProto or ByteSequence included.
        copy.set(valueCase, value);
        return copy;
    }

    private void set(int valueCase, Object value) {
        this.valueCase = valueCase;
        this.value = value;
    }

    private Object valueOr(int valueCase, Object defaultValue) {
        // Example: with case 3 holding 7, valueOr(3, 0) gives 7, while valueOr(4, 0L) gives 0L.
        return this.valueCase == valueCase ? value : defaultValue;
    }
}
