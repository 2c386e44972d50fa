package unnamed;

/** What a pick gives: a channel (and its stream tracer factory), or a status to fail or drop the call with. */
public final class PickOutcome {

    /** No channel yet: the call waits. */
    public static final PickOutcome NO_RESULT = new PickOutcome(null, null, CallStatus.OK, false);

    public final Object channel;
    public final Object streamTracerFactory;
    public final CallStatus status;
    /** True when the call is dropped, failing at once instead of waiting for a channel. */
    public final boolean drop;

    public PickOutcome(Object channel, Object streamTracerFactory, CallStatus status, boolean drop) {
        this.channel = channel;
        this.streamTracerFactory = streamTracerFactory;
        this.status = status;
        this.drop = drop;
    }

    /** An outcome that fails the call with status, which must not be OK. */
    public static PickOutcome forError(CallStatus status) {
        ArgumentChecks.checkArgument(!status.isOk(), "error status shouldn't be OK");
        return new PickOutcome(null, null, status, false);
    }

    @Override
    public String toString() {
        return new ToStringBuilder("PickOutcome").add(channel, "channel").add(streamTracerFactory, "streamTracerFactory")
                .add(status, "status").add(drop, "drop").toString();
    }
}
