package unnamed;

/** Runs coroutines of one thread in a loop of events. */
public abstract class LoopDispatcher {
}
