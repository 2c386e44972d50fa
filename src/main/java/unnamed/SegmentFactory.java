/*
 * Singleton function reference for createSegment. invoke reads the id as a Number and converts it
 * to a long, then builds a new SemaphoreSegmentNode linked to the previous segment, with 0 as the
 * final argument. Arguments of other types fail with ClassCastException.
 */
package unnamed;

public final class SegmentFactory extends FunctionReferenceBase
        implements TwoArgFunction
{

    public static final SegmentFactory CREATE_SEGMENT = new SegmentFactory(2, SemaphoreSupport.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous)
    {
        long segmentId = ((Number)id).longValue();
        SemaphoreSegmentNode segment = (SemaphoreSegmentNode) previous;
        return new SemaphoreSegmentNode(segmentId, segment, 0);
    }

    public SegmentFactory(int arity, Class owner, String name, String signature, int flags)
    {
        super(arity, owner, name, signature, flags);
    }
}
