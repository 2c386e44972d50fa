package unnamed;

/**
 * Builds the state that MiscUtils.findInvalidUtf8 returns for a sequence cut off by the end of the
 * input: the lead byte in the low byte, the second byte inverted in bits 8..15 and the third byte
 * as it is in bits 16..23. A lead alone is the lead itself, sign-extended. -1 when the bytes seen
 * can already never be valid.
 */
public final class Utf8Support {

    public static int pendingTwoBytes(int first, int second) {
        if (first > -12 || second > -65) {
            return -1;
        }
        return first ^ (second << 8);
    }

    public static int pendingThreeBytes(int first, int second, int third) {
        if (first > -12 || second > -65 || third > -65) {
            return -1;
        }
        return first ^ (second << 8) ^ (third << 16);
    }

    /** The state for the lead at index - 1, followed by the bytes up to limit (at most two). */
    public static int pendingFromArray(int index, byte[] bytes, int limit) {
        int first = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return first > -12 ? -1 : first;
            case 1:
                return pendingTwoBytes(first, bytes[index]);
            case 2:
                return pendingThreeBytes(first, bytes[index], bytes[index + 1]);
            default:
                ErrorHelper.fail();
                return 0;
        }
    }
}
