package unnamed;

/** What a ChannelPicker is given to choose a channel for one call. */
public interface PickArguments {
}
