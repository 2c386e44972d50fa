package unnamed;

/** Two floats packed in a long: x's raw bits in the high 32 bits, y's in the low 32. */
public final class Offsets {

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }
}
