package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Unchecked reads and writes of a byte array's memory; an address is an index into the array. */
public final class UnsafeAccess {

    /** Reads at an offset from the start of an object, base offset included. */
    public static final class Memory {

        private final Unsafe unsafe;

        Memory(Unsafe unsafe) {
            this.unsafe = unsafe;
        }

        public long getLong(long offset, Object target) {
            return unsafe.getLong(target, offset);
        }
    }

    public static final Memory memory;
    /** Offset of a byte array's first element from the start of the array object. */
    public static final long byteArrayBaseOffset;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Unsafe unsafe = (Unsafe) field.get(null);
            memory = new Memory(unsafe);
            byteArrayBaseOffset = unsafe.arrayBaseOffset(byte[].class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static byte getByte(byte[] bytes, long address) {
        return memory.unsafe.getByte(bytes, byteArrayBaseOffset + address);
    }

    public static void putByte(byte[] bytes, long address, byte value) {
        memory.unsafe.putByte(bytes, byteArrayBaseOffset + address, value);
    }
}
