package unnamed;

/** A message whose builder changes a copy once the message has been handed out. */
public abstract class LiteMessage implements MessageAccessor {

    /** A new message with the same contents that can change without touching this one. */
    public abstract LiteMessage copy();
}
