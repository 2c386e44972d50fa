package unnamed;

import java.lang.ref.ReferenceQueue;

/** Segment of a map with weak keys and strong values. */
public class WeakStrongSegment extends MapSegment {

    public final ReferenceQueue<Object> keyQueue = new ReferenceQueue<>();
}
