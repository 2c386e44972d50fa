package unnamed;

/** Chooses, for each call, the channel it goes to or the error it fails with. */
public abstract class ChannelPicker {

    public abstract PickOutcome pick(PickArguments arguments);
}
