package unnamed;

public final class EnumOrdinals {

    /**
     * The ordinal of a PreferenceValueProto value case from its number: the cases are in field
     * order (boolean 1 .. bytes 8), then "not set" (number 0) last.
     */
    public static int ordinalOf(int valueCaseNumber) {
        return valueCaseNumber == 0 ? 8 : valueCaseNumber - 1;
    }
}
