package unnamed;

/** Markers held in a DispatchedResumable's reusable slot. */
public final class ContinuationSymbols {

    /** The slot's task has been claimed, or a new one is being made for it. */
    public static final Object reusableClaimed = new Object();
}
