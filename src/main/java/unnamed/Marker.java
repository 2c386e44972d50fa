package unnamed;

/** A type that marks its subtypes and declares no members. */
public interface Marker {
}
