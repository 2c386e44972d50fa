package unnamed;

/** How a map holds its keys or values. */
public enum ReferenceStrength {
    STRONG,
    WEAK
}
