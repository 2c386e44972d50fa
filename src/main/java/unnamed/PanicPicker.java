/*
 * A picker whose every pick yields a failure. Built from a Throwable (kind 0), it wraps the cause
 * once in an INTERNAL status and returns that same PickOutcome on each call. Built from a
 * CallStatus (kind 1), it stores the status and builds a fresh PickOutcome.forError per call.
 */
package unnamed;

public final class PanicPicker extends ChannelPicker {


  /**
   * Holds a PickOutcome when kind is 0 and a CallStatus when kind is 1; pick and toString cast it
   * by kind.
   */
  public final Object value;
  public final int kind;

  @Override
  public String toString() {
    switch (kind){
      case 0 :
        ToStringBuilder builder = new ToStringBuilder(PanicPicker.class.getSimpleName());
        builder.add((PickOutcome) value, "panicPickResult");
        return builder.toString();
      default: return super.toString();
    }
  }

  @Override
  public final PickOutcome pick(PickArguments arguments) {
    switch (this.kind){
      case 0:
        return (PickOutcome) value;
      default:
        return PickOutcome.forError((CallStatus) value);
    }
  }

  public PanicPicker(Throwable cause) {
    super();
    this.kind=0;

    CallStatus status = CallStatus.INTERNAL.withDescription("Panic! This is a bug!").withCause(cause);
    ArgumentChecks.checkArgument(!status.isOk(), "drop status shouldn't be OK");
    this.value = new PickOutcome(null, null, status, true);
  }
  public PanicPicker(CallStatus status) {
    super();
    this.kind=1;

    this.value = status;
  }
}
