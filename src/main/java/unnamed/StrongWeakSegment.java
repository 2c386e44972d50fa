package unnamed;

import java.lang.ref.ReferenceQueue;

/** Segment of a map with strong keys and weak values. */
public class StrongWeakSegment extends MapSegment {

    public final ReferenceQueue<Object> valueQueue = new ReferenceQueue<>();
}
