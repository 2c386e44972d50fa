package unnamed;

/** Stops a flow's collection early; owner is the collector that stopped it. */
public class AbortException extends RuntimeException {

    public final Object owner;

    public AbortException(Object owner) {
        super("Flow collection was aborted", null, false, false);
        this.owner = owner;
    }
}
