package unnamed;

/** Marks an ad row among an images screen's rows. */
public final class AdItem {
}
