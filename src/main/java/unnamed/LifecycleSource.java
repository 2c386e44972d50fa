package unnamed;

/** Tells listeners when the lifecycle starts. */
public interface LifecycleSource {

    void addListener(StartStopListener listener);

    void removeListener(StartStopListener listener);
}
