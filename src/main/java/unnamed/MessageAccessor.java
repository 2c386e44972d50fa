package unnamed;

/** Marks what reads a message's fields: a message or its builder. */
public interface MessageAccessor {
}
