/*
 * Keeps string-keyed preference values and moves them to and from the protocol-buffer wire format.
 * parseFrom first drains the whole stream into one byte array, then the mergeFrom loop of
 * ProtoMessage hands each top-level tag to mergeField. mergeField decodes each entry into a name
 * and a PreferenceValueProto and puts them into the insertion-ordered map. serializeTo walks that
 * map in the same order and writes each pair as one nested entry message. Writers change the map
 * through mutablePreferences, while readers get an unmodifiable view.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Message with one map field, preferences = 1, from names to PreferenceValueProto: each entry is
 * a message with the name as field 1 and the value as field 2.
 */
public final class PreferenceMapProto extends ProtoMessage {

    /**
     * Field 1 with the length-delimited wire type; the same value marks an entry at the top level
     * and the name inside an entry, since both use field number 1.
     */
    private static final int ENTRY_TAG = 1 << 3 | StreamEncoder.LENGTH_DELIMITED;
    private static final int VALUE_TAG = 2 << 3 | StreamEncoder.LENGTH_DELIMITED;

    private final Map<String, PreferenceValueProto> preferences = new LinkedHashMap<>();

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new PreferenceMapProto());
    }

    /** Reads the stream to its end; bytes that are no such message throw InvalidProtoException. */
    public static PreferenceMapProto parseFrom(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1, so the entire stream is buffered before
        // any decoding starts.
        for (int read; (read = stream.read(chunk)) != -1; ) {
            bytes.write(chunk, 0, read);
        }
        PreferenceMapProto message = new PreferenceMapProto();
        message.mergeFrom(new StreamDecoder(bytes.toByteArray(), 0, bytes.size()));
        return message;
    }

    /**
     * Returns the backing map itself rather than a view, so a put here changes this message
     * directly.
     */
    public static Map<String, PreferenceValueProto> mutablePreferences(PreferenceMapProto message) {
        return message.preferences;
    }

    public Map<String, PreferenceValueProto> getPreferences() {
        return Collections.unmodifiableMap(preferences);
    }

    @Override
    public void serializeTo(StreamEncoder encoder) throws IOException {
        for (Map.Entry<String, PreferenceValueProto> entry : preferences.entrySet()) {
            byte[] name = entry.getKey().getBytes(TextCharsets.UTF_8);
            byte[] value = entry.getValue().toByteArray();
            // The entry's length is the sum of the sizes of its two nested fields, and it is
            // written before them so the reader's readMessage can bound the entry.
            encoder.writeTag(1, StreamEncoder.LENGTH_DELIMITED);
            encoder.writeVarint(StreamEncoder.lengthDelimitedSize(1, name.length)
                    + StreamEncoder.lengthDelimitedSize(2, value.length));
            encoder.writeLengthDelimited(1, name);
            encoder.writeLengthDelimited(2, value);
        }
    }

    @Override
    boolean mergeField(int tag, StreamDecoder decoder) throws InvalidProtoException {
        if (tag != ENTRY_TAG) {
            return false;
        }
        // A missing name is "" and a missing value has no case set, as in any message.
        StreamDecoder entry = decoder.readMessage();
        String name = "";
        PreferenceValueProto value = new PreferenceValueProto();
        // Within one entry, a later name or value field replaces an earlier one, and fields of any
        // other tag are skipped.
        while (!entry.atEnd()) {
            int entryTag = entry.readTag();
            if (entryTag == ENTRY_TAG) {
                name = new String(entry.readBytes(), TextCharsets.UTF_8);
            } else if (entryTag == VALUE_TAG) {
                // A fresh value object is made, so a second value field replaces the first instead
                // of merging into it.
                value = new PreferenceValueProto();
                value.mergeFrom(entry.readMessage());
            } else {
                entry.skipField(entryTag);
            }
        }
        // A duplicate name overwrites the earlier value but keeps that name's first position in
        // the LinkedHashMap.
        preferences.put(name, value);
        return true;
    }

    @Override
    ProtoMessage copy() {
        PreferenceMapProto copy = new PreferenceMapProto();
        // Only the map is new; the PreferenceValueProto objects are the same ones the original
        // holds.
        copy.preferences.putAll(preferences);
        return copy;
    }
}
