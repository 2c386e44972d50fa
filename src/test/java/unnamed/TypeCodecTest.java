/*
 * Tests for TypeCodec, run through the Enclosed runner as two nested classes: Codecs on the plain
 * JVM and Bitmaps under Robolectric, which Android bitmaps need. Most of Codecs exercises the
 * preferences serializer: write encodes preferences into a temporary file through writeTo, read
 * feeds raw bytes back through readFrom, and the tests compare exact protobuf bytes, round-trip
 * values and parse failures. The rest checks percent escaping, map-entry creation and merging for
 * each combination of key and value reference strength, and members that pass their input through,
 * return fixed values or refuse the call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(Enclosed.class)
public class TypeCodecTest {

    public static class Codecs {

        @Rule
        public TemporaryFolder folder = new TemporaryFolder();

        private final TypeCodec codec = TypeCodec.KIND_1;

        private File write(Object preferences) throws IOException {
            File file = folder.newFile();
            try (EncoderOutputStream out = new EncoderOutputStream(new FileOutputStream(file))) {
                // writeTo returns the shared unit value on success.
                assertSame(UnitValue.INSTANCE, codec.writeTo(preferences, out, null));
            }
            return file;
        }

        private Object read(byte[] bytes) throws IOException {
            File file = folder.newFile();
            Files.write(file.toPath(), bytes);
            try (FileInputStream in = new FileInputStream(file)) {
                // Bytes go through a real file, so readFrom reads from a FileInputStream.
                return codec.readFrom(in, null);
            }
        }

        private static byte[] bytes(int... values) {
            byte[] bytes = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                bytes[i] = (byte) values[i];
            }
            return bytes;
        }

        @Test
        public void preferencesRoundTripThroughTheProtoWireFormat() throws IOException {
            // entry {1: "b", 2: {1: true}}, byte for byte
            EditablePreferences one = new EditablePreferences(false);
            one.setUnchecked(new PreferenceKey("b"), true);
            // Each tag byte is field number times 8 plus wire type: 0x0A is field 1
            // length-delimited, 0x12 is field 2 length-delimited and 0x08 is field 1 varint; 7 and
            // 2 are the byte counts of the entry and of its value.
            assertArrayEquals(bytes(0x0A, 7, 0x0A, 1, 'b', 0x12, 2, 0x08, 1), Files.readAllBytes(write(one).toPath()));

            byte[] large = new byte[10_000];
            Arrays.fill(large, (byte) 7);
            // One value per supported type, including a non-ASCII string, a set holding an empty
            // string, bytes above 127, a 10,000-byte array and an empty one.
            Object[] values = {true, 1.5f, -2.25d, -3, Long.MIN_VALUE, "olá", new LinkedHashSet<>(List.of("x", "", "ç")),
                    bytes(1, 2, 255), large, new byte[0]};
            EditablePreferences prefs = new EditablePreferences(false);
            for (int i = 0; i < values.length; i++) {
                prefs.setUnchecked(new PreferenceKey("k" + i), values[i]);
            }
            File file = write(prefs);

            Map<PreferenceKey, Object> back = ((EditablePreferences) read(Files.readAllBytes(file.toPath()))).asMap();
            // Keys come back in the order they were written.
            assertEquals(new ArrayList<>(prefs.asMap().keySet()), new ArrayList<>(back.keySet()));
            for (int i = 0; i < values.length; i++) {
                Object value = back.get(new PreferenceKey("k" + i));
                if (values[i] instanceof byte[]) {
                    assertArrayEquals((byte[]) values[i], (byte[]) value);
                } else {
                    assertEquals(values[i], value);
                    // The class must match too, so a float cannot come back as a double or an int
                    // as a long.
                    assertSame(values[i].getClass(), value.getClass());
                }
            }
            // what readFrom returns is frozen
            assertThrows(IllegalStateException.class,
                    () -> ((EditablePreferences) read(new byte[0])).setUnchecked(new PreferenceKey("k"), 1));
        }

        @Test
        public void readFromSkipsUnknownFieldsAndRejectsWhatDoesNotParse() throws IOException {
            // unknown fields of each wire type around an entry {"i": 5}, one inside the entry
            byte[] withUnknown = bytes(0x10, 0x96, 0x01, 0x1D, 1, 2, 3, 4, 0x21, 1, 2, 3, 4, 5, 6, 7, 8,
                    0x0A, 9, 0x0A, 1, 'i', 0x1A, 0, 0x12, 2, 0x18, 5);
            // In tag terms, 0x10 is field 2 with a two-byte varint, 0x1D field 3 with four fixed
            // bytes, 0x21 field 4 with eight, and 0x1A 0 an empty field 3 inside the entry; all
            // are skipped, leaving key i and a value whose field 3 varint is 5.
            assertEquals(Map.of(new PreferenceKey("i"), 5), ((EditablePreferences) read(withUnknown)).asMap());

            // In order: a length of 5 with only two bytes left, field number 0, wire type 3, a
            // varint cut after its continuation bit, and an 11-byte varint, longer than the ten
            // bytes a 64-bit varint can take.
            for (byte[] corrupt : List.of(bytes(0x0A, 5, 0x0A, 1), bytes(0x00), bytes(0x0B), bytes(0x08, 0x80),
                    bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01))) {
                CorruptPreferencesException e = assertThrows(CorruptPreferencesException.class, () -> read(corrupt));
                assertEquals("Unable to parse preferences proto.", e.getMessage());
                // The parse error is wrapped, with the original kept as cause.
                assertTrue(e.getCause() instanceof InvalidProtoException);
            }
            // an entry whose value has no case set
            assertEquals("Value case is null.", assertThrows(CorruptPreferencesException.class,
                    () -> read(bytes(0x0A, 5, 0x0A, 1, 'n', 0x12, 0))).getMessage());
        }

        @Test
        public void writeToFailsOnAnUnsupportedType() throws IOException {
            EditablePreferences prefs = new EditablePreferences(false);
            prefs.setUnchecked(new PreferenceKey("s"), (short) 1);
            IllegalStateException e = assertThrows(IllegalStateException.class,
                    () -> codec.writeTo(prefs, new EncoderOutputStream(new ByteArrayOutputStream()), null));
            // A short is not among the supported types, and the message names its full class.
            assertEquals("PreferencesSerializer does not support type: java.lang.Short", e.getMessage());
        }

        @Test
        public void percentCodecEscapesAndUnescapes() {
            byte[] plain = "a-b".getBytes(TextCharsets.UTF_8);
            // Letters and '-' pass through unchanged.
            assertArrayEquals(plain, codec.encodePercent("a-b"));
            // Space is left as is, while é becomes its two UTF-8 bytes and %, ~ and newline are
            // each escaped as two hex digits.
            assertEquals("a %C3%A9%25%7E%0A", new String(codec.encodePercent("a é%~\n"), TextCharsets.US_ASCII));
            assertEquals("a é%~\n", codec.decodePercent("a %C3%A9%25%7E%0A".getBytes(TextCharsets.US_ASCII)));
            // malformed escapes stay as they are, on either path
            assertEquals("%zz x%4", codec.decodePercent("%zz%20x%4".getBytes(TextCharsets.US_ASCII)));
            // Here no escape decodes at all, and the text still comes back unchanged.
            assertEquals("ab%4", codec.decodePercent("ab%4".getBytes(TextCharsets.US_ASCII)));
        }

        @Test
        public void mapEntriesAreCreatedAndMergedPerStrength() {
            StrongStrongSegment ss = new StrongStrongSegment();
            StrongStrongEntry ssTail = (StrongStrongEntry) TypeCodec.STRONG_STRONG_HELPER.createNode(ss, "k", 1, null);
            ssTail.value = "v";
            // Merging a strong-key, strong-value entry copies key, hash and value into a linked
            // entry whose next is the entry given.
            LinkedStrongStrongEntry ssCopy = (LinkedStrongStrongEntry) TypeCodec.STRONG_STRONG_HELPER.mergeNode(ss, ssTail, ssTail);
            assertEquals(Arrays.asList("k", 1, "v", ssTail), Arrays.asList(ssCopy.key, ssCopy.hash, ssCopy.value, ssCopy.next));

            StrongWeakSegment sw = new StrongWeakSegment();
            StrongWeakEntry swEntry = (StrongWeakEntry) TypeCodec.STRONG_WEAK_HELPER.createNode(sw, "k", 2, null);
            // Before a value reference is set, the strong-weak entry cannot be merged and merge
            // returns null.
            assertNull(TypeCodec.STRONG_WEAK_HELPER.mergeNode(sw, swEntry, null));
            swEntry.valueReference = new WeakValueReference("v", sw.valueQueue, swEntry);
            StrongWeakEntry swCopy = (StrongWeakEntry) TypeCodec.STRONG_WEAK_HELPER.mergeNode(sw, swEntry, null);
            // Passing null as next gives a plain, unlinked entry.
            assertFalse(swCopy instanceof LinkedStrongWeakEntry);
            assertEquals("v", swCopy.getValue());
            swCopy.valueReference.enqueue();
            // The copy's value reference is registered on the segment's value queue.
            assertSame(swCopy.valueReference, sw.valueQueue.poll());
            swEntry.valueReference.clear();
            // Once the original's value is cleared, merging returns null.
            assertNull(TypeCodec.STRONG_WEAK_HELPER.mergeNode(sw, swEntry, null));

            WeakStrongSegment ws = new WeakStrongSegment();
            WeakStrongEntry wsTail = (WeakStrongEntry) TypeCodec.WEAK_STRONG_HELPER.createNode(ws, "k", 3, null);
            wsTail.value = "v";
            LinkedWeakStrongEntry wsCopy = (LinkedWeakStrongEntry) TypeCodec.WEAK_STRONG_HELPER.mergeNode(ws, wsTail, wsTail);
            // For weak keys the entry is itself the weak reference, so its key is read with get
            // and it is queued on the segment's key queue.
            assertEquals(Arrays.asList("k", 3, "v", wsTail), Arrays.asList(wsCopy.get(), wsCopy.hash, wsCopy.value, wsCopy.next));
            wsCopy.enqueue();
            assertSame(wsCopy, ws.keyQueue.poll());
            wsTail.clear();
            // A cleared key also makes the merge return null.
            assertNull(TypeCodec.WEAK_STRONG_HELPER.mergeNode(ws, wsTail, null));

            WeakWeakSegment ww = new WeakWeakSegment();
            WeakWeakEntry wwEntry = (WeakWeakEntry) TypeCodec.WEAK_WEAK_HELPER.createNode(ww, "k", 4, null);
            wwEntry.valueReference = new WeakValueReference("v", ww.valueQueue, wwEntry);
            // A TypeCodec built with 99 performs the weak-weak merge here.
            LinkedWeakWeakEntry wwCopy = (LinkedWeakWeakEntry) new TypeCodec(99).mergeNode(ww, wwEntry, wwEntry);
            assertEquals(Arrays.asList("k", 4, "v", wwEntry),
                    Arrays.asList(wwCopy.get(), wwCopy.hash, wwCopy.valueReference.get(), wwCopy.next));
            wwEntry.valueReference.clear();
            assertNull(TypeCodec.WEAK_WEAK_HELPER.mergeNode(ww, wwEntry, null));
            wwCopy.clear();
            wwCopy.valueReference = new WeakValueReference("v", ww.valueQueue, wwCopy);
            // A cleared key makes merge return null even while the value is still live.
            assertNull(TypeCodec.WEAK_WEAK_HELPER.mergeNode(ww, wwCopy, null));

            // Each helper reports its value strength: weak for the two helpers with weak values,
            // strong for the other two.
            assertEquals(Arrays.asList(ReferenceStrength.STRONG, ReferenceStrength.WEAK, ReferenceStrength.STRONG, ReferenceStrength.WEAK),
                    Arrays.asList(TypeCodec.STRONG_STRONG_HELPER.getStrength(), TypeCodec.STRONG_WEAK_HELPER.getStrength(),
                            TypeCodec.WEAK_STRONG_HELPER.getStrength(), TypeCodec.WEAK_WEAK_HELPER.getStrength()));
        }

        @Test
        public void loadersAndPassThroughs() throws IOException {
            // The pass-through factory returns the shared loader for a null argument.
            assertSame(PassThroughModelLoader.INSTANCE, TypeCodec.PASS_THROUGH_LOADER_FACTORY.build(null));
            assertEquals(28, ((ConvertingModelLoader) codec.build(null)).converter.kind);
            assertEquals(26, ((ConvertingModelLoader) new TypeCodec(27).build(null)).converter.kind);
            ResourceHandle resource = new ResourceHandle() { };
            // transcode hands back the same resource.
            assertSame(resource, codec.transcode(resource, new LoadOptions()));

            assertEquals("identity", codec.getEncodingName());
            MessageInputStream in = new MessageInputStream(new ByteArrayInputStream(new byte[0]));
            MessageOutputStream out = new MessageOutputStream(new ByteArrayOutputStream());
            // With the identity encoding both streams are returned as they are.
            assertSame(in, codec.decompress(in));
            assertSame(out, codec.compress(out));

            int[] starts = {0};
            codec.addListener(() -> starts[0]++);
            // The listener runs at once, inside addListener.
            assertEquals(1, starts[0]);

            long before = System.currentTimeMillis();
            long now = codec.nowNanos();
            // nowNanos is a wall-clock time in whole milliseconds scaled to nanoseconds, lying
            // between the two millisecond readings.
            assertTrue(now % 1_000_000 == 0 && now / 1_000_000 >= before && now / 1_000_000 <= System.currentTimeMillis());

            Object defaults = codec.getDefaultValue();
            // Each call builds a new, empty preferences object.
            assertNotSame(defaults, codec.getDefaultValue());
            assertTrue(((EditablePreferences) defaults).asMap().isEmpty());
            assertSame(TypeCodec.EMPTY_STRINGS, codec.getFeatureNames());
            assertThrows(UnsupportedOperationException.class, () -> codec.createWebView(null));
            assertThrows(UnsupportedOperationException.class, codec::getStatics);
            assertThrows(UnsupportedOperationException.class, codec::getProfileStore);
            // Opening a submenu is not handled and reports false.
            assertFalse(codec.onOpenSubMenu(new MenuModel()));
        }
    }

    /**
     * Runs under Robolectric because creating a Bitmap needs the Android framework.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Bitmaps {

        @Test
        public void bitmapRecyclerCreatesAndRecycles() {
            Bitmap bitmap = TypeCodec.KIND_1.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
            // createBitmap returns a bitmap with exactly the requested width, height and config.
            assertEquals(Arrays.asList(3, 2, Bitmap.Config.ARGB_8888), Arrays.asList(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
            TypeCodec.KIND_1.recycleBitmap(bitmap);
            // recycleBitmap recycles the bitmap it is given.
            assertTrue(bitmap.isRecycled());
        }
    }
}
