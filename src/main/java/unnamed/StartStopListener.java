package unnamed;

/** Hears a LifecycleSource start. */
public interface StartStopListener {

    void onStart();
}
