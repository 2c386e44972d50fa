package unnamed;

/** An element of a coroutine context, such as a Job. */
public interface ContextElement {
}
