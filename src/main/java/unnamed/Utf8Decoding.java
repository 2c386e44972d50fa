package unnamed;

/**
 * Decodes one multi-byte UTF-8 sequence into chars, throwing InvalidDataException when the bytes
 * are not a valid, shortest-form sequence of their length.
 */
public final class Utf8Decoding {

    /** Continuation bytes are 0x80..0xBF, -128..-65 as signed bytes. */
    private static boolean isContinuation(byte b) {
        return b <= -65;
    }

    public static void handleTwoBytes(byte b1, byte b2, char[] chars, int index) throws InvalidDataException {
        // Leads below 0xC2 are continuation bytes or the overlong leads 0xC0 and 0xC1.
        if (b1 < -62 || !isContinuation(b2)) {
            throw InvalidDataException.invalidUtf8();
        }
        chars[index] = (char) (((b1 & 0x1f) << 6) | (b2 & 0x3f));
    }

    public static void handleThreeBytes(byte b1, byte b2, byte b3, char[] chars, int index) throws InvalidDataException {
        // After 0xE0 the second byte must be at least 0xA0 (not overlong); after 0xED it must be
        // below 0xA0 (no surrogates).
        if (!isContinuation(b2) || b1 == -32 && b2 < -96 || b1 == -19 && b2 >= -96 || !isContinuation(b3)) {
            throw InvalidDataException.invalidUtf8();
        }
        chars[index] = (char) (((b1 & 0x0f) << 12) | ((b2 & 0x3f) << 6) | (b3 & 0x3f));
    }

    /** Writes the code point as a surrogate pair at index and index + 1. */
    public static void handleFourBytes(byte b1, byte b2, byte b3, byte b4, char[] chars, int index) throws InvalidDataException {
        // The lead-plus-second-byte check of MiscUtils.findInvalidUtf8: 0xF0 needs 0x90..0xBF, 0xF4
        // needs 0x80..0x8F, and leads above 0xF4 never pass.
        if (!isContinuation(b2) || ((b2 + 112 + (b1 << 28)) >> 30) != 0 || !isContinuation(b3) || !isContinuation(b4)) {
            throw InvalidDataException.invalidUtf8();
        }
        int codePoint = ((b1 & 0x07) << 18) | ((b2 & 0x3f) << 12) | ((b3 & 0x3f) << 6) | (b4 & 0x3f);
        chars[index] = Character.highSurrogate(codePoint);
        chars[index + 1] = Character.lowSurrogate(codePoint);
    }
}
