package unnamed;

/**
 * TypeCodec.readFrom's branch for each value case, by ordinal (see EnumOrdinals): boolean 1,
 * float 2, integer 4, long 5, string 6, string set 7, double 3, bytes 8, not set 9.
 */
public final class ValueCaseMappings {

    public static final int[] valueCaseIndex = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
