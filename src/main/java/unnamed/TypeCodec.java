/*
 * One class stands in for many small strategy objects, each instance told apart only by its kind
 * number. createNode, mergeNode and getStrength switch on kinds 7, 8 and 9 and send every other
 * kind to the weak-key, weak-value branch, choosing entry classes for a concurrent map's segments;
 * build() picks a model loader by kind. Every other method behaves the same for all kinds. These
 * include an identity stream codec, plain Bitmap creation and recycling, no-op memory and menu
 * hooks, a %XX percent codec for byte strings, and a serializer between preference maps and a
 * protobuf message.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class TypeCodec implements BitmapRecycler, StreamCodec, WebViewFactory, DataSerializer, MenuCallback, LoaderFactory, ResultTranscoder, ByteMarshaller, LifecycleSource, TimeSource {

  public static TypeCodec cachedInstance;

  public static SharedPreferences sharedPreferences;

  /**
   * Shared instances that differ only in kind; callers pick behaviour by which constant they hold.
   */
  public static final TypeCodec KIND_1 = new TypeCodec(1);

  public static final TypeCodec KIND_2 = new TypeCodec(2);

  public static final TypeCodec KIND_3 = new TypeCodec(3);

  public static final TypeCodec KIND_4 = new TypeCodec(4);

  /**
   * Shared empty array returned by getFeatureNames, so callers get no names and no new allocation
   * per call.
   */
  public static final String[] EMPTY_STRINGS = new String[0];

  public static final TypeCodec KIND_6 = new TypeCodec(6);

  /**
   * Kinds 7 to 10 select entry classes in createNode and mergeNode: strong or weak keys, then
   * strong or weak values, in the order of the names.
   */
  public static final TypeCodec STRONG_STRONG_HELPER = new TypeCodec(7);

  public static final TypeCodec STRONG_WEAK_HELPER = new TypeCodec(8);

  public static final TypeCodec WEAK_STRONG_HELPER = new TypeCodec(9);

  public static final TypeCodec WEAK_WEAK_HELPER = new TypeCodec(10);

  public static final TypeCodec KIND_11 = new TypeCodec(11);

  public static final TypeCodec KIND_12 = new TypeCodec(12);

  // "0123456789ABCDEF" as ASCII bytes
  public static final byte[] HEX_DIGITS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};

  public static final TypeCodec KIND_14 = new TypeCodec(14);

  public static final TypeCodec KIND_15 = new TypeCodec(15);

  public static final TypeCodec KIND_16 = new TypeCodec(16);

  /**
   * build() on this instance returns the shared PassThroughModelLoader instead of wrapping a
   * converter.
   */
  public static final TypeCodec PASS_THROUGH_LOADER_FACTORY = new TypeCodec(17);

  public static final TypeCodec KIND_18 = new TypeCodec(18);

  public static final TypeCodec KIND_19 = new TypeCodec(19);

  public static final TypeCodec KIND_20 = new TypeCodec(20);

  public static final TypeCodec KIND_21 = new TypeCodec(21);

  /**
   * Read only by build, createNode, mergeNode and getStrength; all other methods ignore it.
   */
  public final int kind;

  public TypeCodec(int kind) {
    this.kind = kind;
  }

  /**
   * Listeners are never stored, so removal has nothing to undo.
   */
  @Override
  public void removeListener(StartStopListener listener) {
  }

  @Override
  public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  /**
   * Each WebView boundary getter here throws UnsupportedOperationException with the same message;
   * none returns a usable object.
   */
  @Override
  public WebViewProviderBoundaryInterface createWebView(WebView view) {
    throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
  }

  @Override
  public void recycleBitmap(Bitmap bitmap) {
    bitmap.recycle();
  }

  /**
   * Names the identity encoding, matching compress and decompress, which hand the stream back
   * unwrapped.
   */
  @Override
  public String getEncodingName() {
    return "identity";
  }

  /**
   * The listener is started at once and not kept.
   */
  @Override
  public void addListener(StartStopListener listener) {
    listener.onStart();
  }

  @Override
  public InputStream decompress(MessageInputStream stream) {
    return stream;
  }

  /**
   * Each call returns a new EditablePreferences, so callers never share one default instance.
   */
  @Override
  public Object getDefaultValue() {
    return new EditablePreferences(true);
  }

  @Override
  public ProfileStoreBoundaryInterface getProfileStore() {
    throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
  }

  @Override
  public StaticsBoundaryInterface getStatics() {
    throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
  }

  @Override
  public String[] getFeatureNames() {
    return EMPTY_STRINGS;
  }

  @Override
  public Bitmap createBitmapFromSize(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public OutputStream compress(MessageOutputStream stream) {
    return stream;
  }

  /**
   * No cache is held here, so trimming and clearing do nothing.
   */
  @Override
  public void trimMemory(int level) {
  }

  @Override
  public void clearMemory() {
  }

  /**
   * Kind 17 yields the shared pass-through loader, kind 27 wraps a kind-26 TypeCodec in a
   * ConvertingModelLoader, and any other kind wraps a kind-28 TypeCodec. The registry argument is
   * not consulted.
   */
  @Override
  public ModelDataLoader build(LoaderFactoryRegistry registry) {
    TypeCodec converter;
    switch (this.kind){
      case 17: return PassThroughModelLoader.INSTANCE;
      case 27: return new ConvertingModelLoader(new TypeCodec(26),0);
      default:
        converter = new TypeCodec(28);
        break;
    }
    return new ConvertingModelLoader(converter,0);
  }

  @Override
  public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
  }

  /**
   * Submenus are not handled here: the result is always false, and onCloseMenu does nothing.
   */
  @Override
  public boolean onOpenSubMenu(MenuModel menu) {
    return false;
  }

  // Reverses the %XX escaping; malformed escapes are kept as they are.
  @Override
  public Object decodePercent(byte[] bytes) {
    // First pass scans for a byte that forces decoding, so plain printable ASCII is returned
    // without building a buffer.
    int index = 0;

    while (index < bytes.length){
      byte current = bytes[index];
      // A byte is passed over when it lies in 32..125 and is not '%', or is a '%' too near the end
      // to start a full escape; for length 5, a '%' at index 3 or 4 is passed over but one at
      // index 2 triggers decoding.
      if (current >= 32 && current < 126 && (current != 37 || index + 2 >= bytes.length)) {
        ++index;
      }
      else {
        // Output is never longer than input, since each escape turns three bytes into one, so a
        // buffer of the input length is enough.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);

        for (int i=0;i<bytes.length;) {
          // Same bound as the scan: a '%' needs two more bytes, at i+1 and i+2, to be decoded.
          if (bytes[i] == '%' && i + 2 < bytes.length) {
            try {
              // The two bytes after '%' are read as hex, so "%41" becomes the single byte 0x41 and
              // all three input bytes are consumed. Non-hex digits throw NumberFormatException,
              // and the '%' is then copied literally below.
              buffer.put((byte) Integer.parseInt(new String(bytes, i + 1, 2, TextCharsets.US_ASCII), 16));
              i += 3;
              continue;
            }
            catch (NumberFormatException ignored) { }
          }
          buffer.put(bytes[i]);
          ++i;
        }

        // The collected bytes are read as UTF-8, so escapes such as %C3%A9 rebuild a multi-byte
        // character; only bytes up to position() are used.
        return new String(buffer.array(), 0, buffer.position(), TextCharsets.UTF_8);
      }
    }

    // Reached only when every byte passed the scan; the hibyte-0 String constructor maps each byte
    // to the char of the same value.
    return new String(bytes, 0);
  }

  // Escapes '%' and every byte outside printable ASCII as %XX.
  @Override
  public byte[] encodePercent(Object text) {
    // Text is encoded as UTF-8 first, so a non-ASCII character yields bytes at or above 0x80,
    // which are negative as Java bytes and fail the >= 32 test.
    byte[] bytes = ((String) text).getBytes(TextCharsets.UTF_8);
    int i;
    // Finds the first byte that needs escaping; if there is none, the loop ends and the UTF-8
    // bytes are returned as they are.
    for (i=0; i<bytes.length; ++i ){
      if (bytes[i] >= 32 && bytes[i] < 126 && bytes[i] != '%'){
        continue;
      }

      // Sized for the worst case, the i bytes already known safe plus three per remaining byte: 5
      // bytes with the first unsafe one at index 2 give 2 + 3*3 = 11.
      byte[] escaped = new byte[(bytes.length - i) * 3 + i];
      if (i != 0){
        System.arraycopy(bytes, 0, escaped, 0, i);
      }

      int length = i;

      for(;i<bytes.length;++i){
        byte current = bytes[i];
        if (current >= 32 && current < 126 && current != '%'){
          escaped[length] = current;
          ++length;
        }
        else {
          escaped[length] = '%';
          byte[] hexDigits = HEX_DIGITS;
          // Masking with 15 after the shift removes sign extension: byte 0xC3 (-61) shifts to -4,
          // and -4 & 15 is 12, so the digits come from HEX_DIGITS[12] and HEX_DIGITS[3].
          escaped[length + 1] = hexDigits[current >> 4 & 15];
          escaped[length + 2] = hexDigits[current & 15];
          length += 3;
        }
      }

      // Trims the worst-case array to the bytes actually written, then leaves the outer loop.
      bytes = Arrays.copyOf(escaped, length);
      break;
    }

    return bytes;
  }

  /**
   * Returns the resource unchanged and ignores the options.
   */
  @Override
  public ResourceHandle transcode(ResourceHandle resource, LoadOptions options) {
    return resource;
  }

  // Copies an entry for the segment; entries whose key or value was collected give null.
  public MapEntryNode mergeNode(MapSegment segment, MapEntryNode original, MapEntryNode newNext) {
    // Stays null unless a live entry is built below; the branches with weak parts leave it null
    // once a referent has been collected.
    MapEntryNode copy = null;
    switch (this.kind) {
      case 7: {
        StrongStrongEntry source = (StrongStrongEntry) original;
        StrongStrongEntry next = (StrongStrongEntry) newNext;
        Object key = source.key;
        int hash = source.hash;
        StrongStrongEntry entry;
        // A null next means the copy ends its chain, so the plain entry class is used; otherwise
        // the linked subclass keeps the pointer to next. The same choice recurs in every branch
        // and in createNode.
        if (next == null) {
          entry = new StrongStrongEntry(key, hash);
        } else {
          entry = new LinkedStrongStrongEntry(key, hash, next);
        }
        // Strong values are copied directly, so kind 7 always returns a copy.
        entry.value = source.value;
        return entry;
      }
      case 8: {
        StrongWeakSegment strongWeakSegment = (StrongWeakSegment) segment;
        StrongWeakEntry source = (StrongWeakEntry) original;
        StrongWeakEntry next = (StrongWeakEntry) newNext;
        // getValue() is null once the weakly held value is collected, and no copy is made then.
        if (source.getValue() != null) {
          Object key = source.key;
          int hash = source.hash;
          StrongWeakEntry entry;
          if (next == null) {
            entry = new StrongWeakEntry(key, hash);
            copy = entry;
          } else {
            entry = new LinkedStrongWeakEntry(key, hash, next);
            copy = entry;
          }
          // The value reference is rebuilt by copyFor, given this segment's valueQueue and the new
          // entry, rather than shared with the old entry.
          entry.valueReference = source.valueReference.copyFor(strongWeakSegment.valueQueue, entry);
        }
        return copy;
      }
      case 9: {
        WeakStrongSegment weakStrongSegment = (WeakStrongSegment) segment;
        WeakStrongEntry source = (WeakStrongEntry) original;
        WeakStrongEntry next = (WeakStrongEntry) newNext;
        // The key is held weakly; get() returns null once it is collected, and then nothing is
        // copied.
        Object key = source.get();
        if (key != null) {
          int hash = source.hash;
          WeakStrongEntry entry;
          if (next == null) {
            // New weak-key entries take the segment's keyQueue, as in createNode.
            entry = new WeakStrongEntry(key, hash, weakStrongSegment.keyQueue);
            copy = entry;
          } else {
            entry = new LinkedWeakStrongEntry(weakStrongSegment.keyQueue, key, hash, next);
            copy = entry;
          }
          entry.value = source.value;
        }
        return copy;
      }
      // Default branch: kind 10 and any kind not listed above are treated as weak key and weak
      // value, and both must still be live for a copy.
      default: {
        WeakWeakSegment weakWeakSegment = (WeakWeakSegment) segment;
        WeakWeakEntry source = (WeakWeakEntry) original;
        WeakWeakEntry next = (WeakWeakEntry) newNext;
        Object key = source.get();
        if (key != null) {
          if (source.valueReference.get() != null) {
            int hash = source.hash;
            WeakWeakEntry entry;
            if (next == null) {
              entry = new WeakWeakEntry(key, hash, weakWeakSegment.keyQueue);
              copy = entry;
            } else {
              entry = new LinkedWeakWeakEntry(weakWeakSegment.keyQueue, key, hash, next);
              copy = entry;
            }
            entry.valueReference = source.valueReference.copyFor(weakWeakSegment.valueQueue, entry);
          }
        }
        return copy;
      }
    }
  }

  /**
   * Builds a new entry of the class fixed by kind, chained before next when next is non-null.
   * Unlike mergeNode it checks nothing for collection and never returns null. Kind 9 and the
   * default branch cast the segment and take its keyQueue, so the segment must be of the matching
   * class.
   */
  public MapEntryNode createNode(MapSegment segment, Object key, int hash, MapEntryNode next) {
    switch (this.kind) {
      case 7: {
        StrongStrongEntry nextEntry = (StrongStrongEntry) next;
        return nextEntry == null ? new StrongStrongEntry(key, hash) : new LinkedStrongStrongEntry(key, hash, nextEntry);
      }
      case 8: {
        StrongWeakEntry nextEntry = (StrongWeakEntry) next;
        return nextEntry == null ? new StrongWeakEntry(key, hash) : new LinkedStrongWeakEntry(key, hash, nextEntry);
      }
      case 9: {
        WeakStrongSegment weakStrongSegment = (WeakStrongSegment) segment;
        WeakStrongEntry nextEntry = (WeakStrongEntry) next;
        return nextEntry == null ? new WeakStrongEntry(key, hash, weakStrongSegment.keyQueue) : new LinkedWeakStrongEntry(weakStrongSegment.keyQueue, key, hash, nextEntry);
      }
      default: {
        WeakWeakSegment weakWeakSegment = (WeakWeakSegment) segment;
        WeakWeakEntry nextEntry = (WeakWeakEntry) next;
        return nextEntry == null ? new WeakWeakEntry(key, hash, weakWeakSegment.keyQueue) : new LinkedWeakWeakEntry(weakWeakSegment.keyQueue, key, hash, nextEntry);
      }
    }
  }

  /**
   * Reports the value strength of each kind: kinds 7 and 9 keep values directly (STRONG), while
   * kind 8 and the default branch hold them through valueReference (WEAK).
   */
  public ReferenceStrength getStrength() {
    switch (this.kind) {
      case 7:
        return ReferenceStrength.STRONG;
      case 8:
        return ReferenceStrength.WEAK;
      case 9:
        return ReferenceStrength.STRONG;
      default:
        return ReferenceStrength.WEAK;
    }
  }

  /**
   * Wall-clock time at millisecond resolution expressed in nanoseconds: 1,500 ms becomes
   * 1,500,000,000 ns, so the last six digits are always zero.
   */
  public long nowNanos() {
    return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
  }

  /**
   * Parses a preferences protobuf from the stream into a new EditablePreferences. Each entry's
   * value case is mapped through ValueCaseMappings and stored with setUnchecked under a
   * PreferenceKey of the same name, and an unset or unknown case throws. Any Throwable, checked or
   * not, leaves unchanged through rethrowUnchecked.
   */
  @Override
  public Object readFrom(InputStream stream, ResumeContinuation continuation) {
    try {
      PreferenceMapProto preferenceMap;
      try {
        // The stream must be a FileInputStream; any other stream type fails this cast with
        // ClassCastException.
        preferenceMap = PreferenceMapProto.parseFrom((FileInputStream) stream);
      } catch (InvalidProtoException e) {
        // A malformed message is reported as CorruptPreferencesException, with the parse error
        // kept as its cause.
        throw new CorruptPreferencesException("Unable to parse preferences proto.", e);
      }

      EditablePreferences prefs = new EditablePreferences(false);

      Map map = preferenceMap.getPreferences();
      // These getClass() calls act as null checks: each throws NullPointerException if its
      // receiver is null.
      map.getClass();
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
        String key = (String) entry.getKey();
        PreferenceValueProto value = (PreferenceValueProto) entry.getValue();
        key.getClass();
        value.getClass();
        int valueCase = value.getValueCaseNumber();
        // Value case 0 maps straight to -1 without a table lookup and gives the "Value case is
        // null" error; other cases go through the ordinal lookup into branches 1 to 9.
        switch (valueCase == 0 ? -1 : ValueCaseMappings.valueCaseIndex[EnumOrdinals.ordinalOf(valueCase)]) {
          case -1:
            throw new CorruptPreferencesException("Value case is null.", null);
          case 1:
            prefs.setUnchecked(new PreferenceKey(key), value.getBooleanValue());
            continue;
          case 2:
            prefs.setUnchecked(new PreferenceKey(key), value.getFloatValue());
            continue;
          case 3:
            prefs.setUnchecked(new PreferenceKey(key), value.getDoubleValue());
            continue;
          case 4:
            prefs.setUnchecked(new PreferenceKey(key), value.getIntegerValue());
            continue;
          case 5:
            prefs.setUnchecked(new PreferenceKey(key), value.getLongValue());
            continue;
          case 6: {
            PreferenceKey preferenceKey = new PreferenceKey(key);
            String text = value.getStringValue();
            text.getClass();
            prefs.setUnchecked(preferenceKey, text);
            continue;
          }
          case 7: {
            PreferenceKey preferenceKey = new PreferenceKey(key);
            ProtoStringList strings = value.getStringSetValue().getStrings();
            strings.getClass();
            prefs.setUnchecked(preferenceKey, CollectionUtils.toSet(strings));
            continue;
          }
          case 8: {
            PreferenceKey preferenceKey = new PreferenceKey(key);
            ByteSequence byteSequence = value.getBytesValue();
            int size = byteSequence.size();
            byte[] bytes;
            // An empty byte value reuses the shared empty array instead of allocating one.
            if (size == 0) {
              bytes = ProtoInternal.EMPTY_BYTE_ARRAY;
            } else {
              bytes = new byte[size];
              byteSequence.copyTo(size, bytes);
            }
            bytes.getClass();
            prefs.setUnchecked(preferenceKey, bytes);
            continue;
          }
          // Branch 9 means the message carries no value and is rejected as corrupt; any index
          // outside 1..9 throws NoMatchingBranchException.
          case 9:
            throw new CorruptPreferencesException("Value not set.", null);
          default:
            throw new NoMatchingBranchException();
        }
      }

      // The parsed values are copied into a LinkedHashMap and wrapped in a second
      // EditablePreferences built with the flag true; that instance, not the one built with false,
      // is returned.
      Map values = prefs.asMap();
      LinkedHashMap copy = new LinkedHashMap<>(values);
      return new EditablePreferences(copy, true);
    } catch (Throwable thrown) {
      // rethrowUnchecked always throws, so this throw is never reached; it only marks the block as
      // ending here.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a PreferenceMapProto with one entry per preference, keyed by PreferenceKey.name, and
   * writes it to the stream. The value's runtime type picks the proto field: Boolean, Float,
   * Double, Integer, Long, String, a Set of strings, or byte[]. Any other type, such as a Short,
   * goes to Failures.fail, and null is returned if that call comes back.
   */
  @Override
  public Object writeTo(Object preferences, OutputStream stream, ResumeContinuation continuation) throws IOException {
    Map map = ((PreferenceSet) preferences).asMap();
    ProtoBuilder mapBuilder = PreferenceMapProto.newBuilder();

    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      PreferenceKey key = (PreferenceKey) entry.getKey();
      Object value = entry.getValue();
      String name = key.name;
      PreferenceValueProto protoValue;
      if (value instanceof Boolean) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        boolean booleanValue = (Boolean) value;
        // copyOnWrite() precedes each direct write to the builder's instance, so the builder
        // changes its own copy of the message; every branch keeps this order.
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setBooleanValue((PreferenceValueProto) valueBuilder.instance, booleanValue);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof Float) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        float floatValue = ((Number) value).floatValue();
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setFloatValue((PreferenceValueProto) valueBuilder.instance, floatValue);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof Double) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        double doubleValue = ((Number) value).doubleValue();
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setDoubleValue((PreferenceValueProto) valueBuilder.instance, doubleValue);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof Integer) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        int intValue = ((Number) value).intValue();
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setIntegerValue((PreferenceValueProto) valueBuilder.instance, intValue);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof Long) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        long longValue = ((Number) value).longValue();
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setLongValue((PreferenceValueProto) valueBuilder.instance, longValue);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof String) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        String text = (String) value;
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setStringValue((PreferenceValueProto) valueBuilder.instance, text);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else if (value instanceof Set) {
        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        ProtoBuilder setBuilder = StringSetProto.newBuilder();
        Set set = (Set) value;
        setBuilder.copyOnWrite();
        // A Set value becomes a nested StringSetProto, built first and then set on the value
        // builder.
        StringSetProto.addAllStrings((StringSetProto) setBuilder.instance, set);
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setStringSetValue((PreferenceValueProto) valueBuilder.instance, (StringSetProto) setBuilder.build());
        protoValue = (PreferenceValueProto) valueBuilder.build();
      } else {
        if (!(value instanceof byte[])) {
          Failures.fail("PreferencesSerializer does not support type: " + value.getClass().getName());
          return null;
        }

        ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
        byte[] bytes = (byte[]) value;
        // The byte[] is copied into a ByteSequence from offset 0 for its full length.
        ByteSequence byteSequence = ByteSequence.copyFrom(0, bytes, bytes.length);
        valueBuilder.copyOnWrite();
        PreferenceValueProto.setBytesValue((PreferenceValueProto) valueBuilder.instance, byteSequence);
        protoValue = (PreferenceValueProto) valueBuilder.build();
      }

      mapBuilder.getClass();
      name.getClass();
      mapBuilder.copyOnWrite();
      // Entries go into the message's map keyed by the key's name only.
      PreferenceMapProto.mutablePreferences((PreferenceMapProto) mapBuilder.instance).put(name, protoValue);
    }

    ProtoMessage message = (PreferenceMapProto) mapBuilder.build();
    int size = message.computeSerializedSize(null);
    // The encoder buffer is the serialized size capped at 4096 bytes: a 100-byte message gets a
    // 100-byte buffer, and a 10,000-byte one gets 4096.
    int bufferSize = size > 4096 ? 4096 : size;

    // The stream must be an EncoderOutputStream; any other stream type fails this cast.
    StreamEncoder encoder = new StreamEncoder((EncoderOutputStream) stream, bufferSize);
    message.serializeTo(encoder);
    // Writes out whatever the encoder still holds in its buffer once serialization finishes.
    if (encoder.position > 0) {
      encoder.flushBuffer();
    }

    // The result is UnitValue.INSTANCE, not the written object.
    return UnitValue.INSTANCE;
  }

  // Throws any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call, and the cast is erased at run time, so a
    // checked exception passes through unwrapped.
    throw (T) thrown;
  }
}
