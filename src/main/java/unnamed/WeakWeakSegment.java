package unnamed;

import java.lang.ref.ReferenceQueue;

/** Segment of a map with weak keys and weak values. */
public class WeakWeakSegment extends MapSegment {

    public final ReferenceQueue<Object> keyQueue = new ReferenceQueue<>();
    public final ReferenceQueue<Object> valueQueue = new ReferenceQueue<>();
}
