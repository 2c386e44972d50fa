/*
 * Plain JVM tests for MiscUtils helpers: UTF-8 decoding, encoding and validation, including
 * validation resumed across chunk boundaries through a carried state, packed float pairs, a
 * single-value-or-list accumulator, continuation claiming and resumption, and a buffered flow. The
 * UTF-8 tests run each check once per entry in MODES, so behaviour must match for modes 0 and 1.
 * Recorder and NO_DISPATCH together show where and under which thread context a continuation is
 * resumed: any attempt to dispatch fails the test, so every resume observed ran on the calling
 * thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class MiscUtilsTest {

    /**
     * One character of each UTF-8 length, 1, 2, 3 and 4 bytes, so UTF8 is 10 bytes long.
     */
    private static final String TEXT = "a\u00e9\u20ac\uD83D\uDE00";
    private static final byte[] UTF8 = TEXT.getBytes(StandardCharsets.UTF_8);
    private static final int[] MODES = {0, 1};

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void decodeUtf8ReadsEachSequenceLengthAndRejectsBadInput() throws Exception {
        // Copying UTF8 to offset 2 checks that the offset is honoured, not only the length.
        byte[] padded = new byte[UTF8.length + 2];
        System.arraycopy(UTF8, 0, padded, 2, UTF8.length);
        for (int mode : MODES) {
            MiscUtils utils = new MiscUtils(mode);
            assertEquals(TEXT, utils.decodeUtf8(2, padded, UTF8.length));
            assertThrows(InvalidDataException.class, () -> utils.decodeUtf8(0, UTF8, 2));          // é cut
            // overlong, a surrogate, above U+10FFFF
            for (byte[] bad : new byte[][]{bytes(0xC0, 0x80), bytes(0xED, 0xA0, 0x80), bytes(0xF4, 0x90, 0x80, 0x80)}) {
                assertThrows(InvalidDataException.class, () -> utils.decodeUtf8(0, bad, bad.length));
            }
            // Offset 1 plus the full length runs one byte past the array.
            assertThrows(IndexOutOfBoundsException.class, () -> utils.decodeUtf8(1, UTF8, UTF8.length));
        }
    }

    @Test
    public void appendElementWritesUtf8AndFailsOnSurrogatesOrNoRoom() {
        for (int mode : MODES) {
            MiscUtils utils = new MiscUtils(mode);
            byte[] out = new byte[UTF8.length + 2];
            // appendElement returns the index just after the written bytes, here 2 + 10, the
            // array's length.
            assertEquals(out.length, utils.appendElement(TEXT, out, 2, UTF8.length));
            assertArrayEquals(UTF8, Arrays.copyOfRange(out, 2, out.length));
            // An unpaired high surrogate cannot be encoded and raises SurrogateException.
            assertThrows(SurrogateException.class, () -> utils.appendElement("a\uD800b", new byte[8], 0, 8));
            // The é needs two bytes but only one is allowed, so writing runs out of room.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> utils.appendElement("\u00e9", new byte[4], 0, 1));
        }
    }

    @Test
    public void findInvalidUtf8ContinuesASequenceCutAcrossChunks() {
        byte[] data = ("0123456789abcdefghij" + TEXT + "xyz").getBytes(StandardCharsets.UTF_8);
        for (int mode : MODES) {
            MiscUtils utils = new MiscUtils(mode);
            assertTrue(utils.isValidUtf8(0, data, data.length));
            assertFalse(utils.isValidUtf8(0, bytes(0x61, 0xC0, 0x80), 3));
            for (int cut = 0; cut <= data.length; cut++) {
                int state = utils.findInvalidUtf8(0, data, 0, cut);
                // A cut is a character boundary when it is at the end or the next byte is not a
                // continuation byte (10xxxxxx); the state for the prefix is 0 exactly then.
                boolean boundary = cut == data.length || (data[cut] & 0xC0) != 0x80;
                assertEquals("mode " + mode + " cut " + cut, boundary, state == 0);
                // A cut inside a valid character yields a pending state, never the -1 failure, and
                // feeding the rest with that state completes validly.
                assertNotEquals(-1, state);
                assertEquals(0, utils.findInvalidUtf8(state, data, cut, data.length));
            }
            // E2 82 opens a three-byte sequence; 0x41 is not a continuation byte, so resuming with
            // the pending state fails with -1.
            int pending = utils.findInvalidUtf8(0, bytes(0xE2, 0x82), 0, 2);
            assertEquals(-1, utils.findInvalidUtf8(pending, bytes(0x41), 0, 1));
        }
    }

    @Test
    public void incompleteStateAtAndDecodeUtf8Buffer() throws Exception {
        byte[] euro = "\u20ac".getBytes(StandardCharsets.UTF_8);
        // A state built from the euro sign's lead byte lets findInvalidUtf8 finish the character
        // from index 2.
        int state = MiscUtils.incompleteStateAt(1, euro, euro[0], 1);
        assertEquals(0, new MiscUtils(0).findInvalidUtf8(state, euro, 2, 3));
        // 0xF5 can never start a UTF-8 sequence, so the state is -1.
        assertEquals(-1, MiscUtils.incompleteStateAt(1, euro, (byte) 0xF5, 0));
        assertThrows(IllegalStateException.class, () -> MiscUtils.incompleteStateAt(1, euro, euro[0], 3));

        ByteBuffer buffer = ByteBuffer.allocate(UTF8.length + 1).put((byte) 'z').put(UTF8);
        // Decoding starts at index 1, past the 'z', and reads the ten bytes.
        assertEquals(TEXT, MiscUtils.decodeUtf8Buffer(buffer, 1, UTF8.length));
        // The puts already left the position at capacity, and decoding leaves it there.
        assertEquals(buffer.capacity(), buffer.position());
        assertThrows(InvalidDataException.class, () -> MiscUtils.decodeUtf8Buffer(buffer, 1, 2));
        // Index 2 plus ten bytes reaches past the 11-byte buffer.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> MiscUtils.decodeUtf8Buffer(buffer, 2, UTF8.length));
    }

    @Test
    public void packedFloatPairs() {
        long v = Offsets.pack(3f, 4f);
        assertEquals(3f, MiscUtils.unpackX(v), 0f);
        assertEquals(4f, MiscUtils.unpackY(v), 0f);
        assertEquals(Offsets.pack(4f, 5f), MiscUtils.plusOffset(v, Offsets.pack(1f, 1f)));
        assertEquals(Offsets.pack(2f, 3f), MiscUtils.minusOffset(v, Offsets.pack(1f, 1f)));
        assertEquals(Offsets.pack(6f, 8f), MiscUtils.timesScalar(v, 2f));
        assertEquals(Offsets.pack(1.5f, 2f), MiscUtils.divideScalar(v, 2f));
        // The dot product of (3, 4) and (1, 2) is 3 + 8 = 11, and normalizing divides by the
        // length 5, giving (0.6, 0.8).
        assertEquals(11f, MiscUtils.dotProduct(v, Offsets.pack(1f, 2f)), 0f);
        assertEquals(Offsets.pack(0.6f, 0.8f), MiscUtils.normalize(v));
        // A zero vector has no direction, so normalize refuses it.
        assertThrows(IllegalArgumentException.class, () -> MiscUtils.normalize(0L));
    }

    @Test
    public void listsAndValues() {
        // A single element is kept bare, the second turns it into a list, and later ones are
        // appended to that same list.
        Object one = MiscUtils.appendToList(null, "a");
        assertEquals("a", one);
        Object two = MiscUtils.appendToList(one, "b");
        assertEquals(Arrays.asList("a", "b"), two);
        assertSame(two, MiscUtils.appendToList(two, "c"));
        assertEquals(Arrays.asList("a", "b", "c"), two);

        List<Object> items = new ArrayList<>();
        BaseCollection self = new BaseCollection() {
            @Override public Iterator<Object> iterator() { return items.iterator(); }
            @Override public int size() { return items.size(); }
        };
        items.add(1);
        items.add(self);
        // A collection that contains itself prints as (this Collection) instead of recursing.
        assertEquals("[1, (this Collection)]", MiscUtils.collectionToString(items.toArray(), 0, 2, self));

        assertEquals("b", MiscUtils.firstNonNull(null, "b"));
        // With both arguments null there is nothing to return, so it throws.
        assertThrows(NullPointerException.class, () -> MiscUtils.firstNonNull(null, null));

        ListSegment segment = new ListSegment();
        assertSame(segment, MiscUtils.toSegment(segment));
        assertTrue(MiscUtils.isClosed(SegmentSymbols.closed));
        // The closed marker is recognised by isClosed and cannot be turned into a segment.
        assertThrows(IllegalStateException.class, () -> MiscUtils.toSegment(SegmentSymbols.closed));
    }

    /** Records what it is resumed with, and the thread's context at that moment. */
    private static final class Recorder implements Resumable {
        final List<Object> results = new ArrayList<>();
        Object contextSeen;

        @Override public Object getContext() { return "ctx"; }

        @Override public void resumeWith(Object result) {
            results.add(result);
            // Captured at resume time to show which context the resume ran under.
            contextSeen = ThreadContextHelper.current.get();
        }
    }

    /**
     * Fails any dispatch, so these tests pass only if resumes happen directly on the calling
     * thread.
     */
    private static final Executor NO_DISPATCH = command -> { throw new AssertionError("dispatched"); };

    @Test
    public void claimReusableContinuation() {
        Recorder plain = new Recorder();
        // A continuation that is not a DispatchedResumable gets a fresh task in mode 1 that
        // delegates to it.
        ContinuationTask fresh = MiscUtils.claimReusableContinuation(plain);
        assertSame(plain, fresh.delegate);
        assertEquals(1, fresh.resumeMode);

        DispatchedResumable dispatched = new DispatchedResumable(NO_DISPATCH, new Recorder(), 0);
        ContinuationTask made = MiscUtils.claimReusableContinuation(dispatched);
        // For a dispatched one the new task uses mode 2 and the reusable slot is marked claimed.
        assertEquals(2, made.resumeMode);
        assertSame(ContinuationSymbols.reusableClaimed, DispatchedResumable.reusableUpdater.get(dispatched));

        ContinuationTask parked = new ContinuationTask(2, dispatched);
        ContinuationTask.stateUpdater.set(parked, new CompletedState("old", null));
        DispatchedResumable.reusableUpdater.set(dispatched, parked);
        // A parked task whose completed state has a null second argument is reused and reset to
        // active.
        assertSame(parked, MiscUtils.claimReusableContinuation(dispatched));
        assertSame(ActiveState.instance, ContinuationTask.stateUpdater.get(parked));

        boolean[] detached = {false};
        parked.parentHandle = () -> detached[0] = true;
        ContinuationTask.stateUpdater.set(parked, new CompletedState("old", "token"));
        DispatchedResumable.reusableUpdater.set(dispatched, parked);
        // Once that completed state carries a token the parked task is not reused: its parent
        // handle is invoked and a new task is made.
        assertNotSame(parked, MiscUtils.claimReusableContinuation(dispatched));
        assertTrue(detached[0]);

        DispatchedResumable.reusableUpdater.set(dispatched, "junk");
        // Any other object in the slot is refused.
        assertThrows(IllegalStateException.class, () -> MiscUtils.claimReusableContinuation(dispatched));
    }

    @Test
    public void resumeWithStatePassesResultOrFailureAndInstallsContextInPlace() {
        Recorder recorder = new Recorder();
        ContinuationTask task = new ContinuationTask(1, recorder);
        ContinuationTask.stateUpdater.set(task, new CompletedState("v", null));
        // A CompletedState resumes with its value, and a FailureResult resumes with a
        // FailureResult holding the same exception.
        MiscUtils.resumeWithState(task, recorder, false);
        RuntimeException failure = new RuntimeException();
        ContinuationTask.stateUpdater.set(task, new FailureResult(failure));
        MiscUtils.resumeWithState(task, recorder, false);
        assertEquals("v", recorder.results.get(0));
        assertSame(failure, ((FailureResult) recorder.results.get(1)).exception);

        ThreadContextHelper.current.set("outer");
        try {
            // With the flag set and a DispatchedResumable built with 1, the recorder's context is
            // installed for the resume and the outer value is restored afterwards.
            MiscUtils.resumeWithState(task, new DispatchedResumable(NO_DISPATCH, recorder, 1), true);
            assertEquals("ctx", recorder.contextSeen);
            assertEquals("outer", ThreadContextHelper.current.get());
            // Built with 0, the context is left alone, so the resume sees outer.
            MiscUtils.resumeWithState(task, new DispatchedResumable(NO_DISPATCH, recorder, 0), true);
            assertEquals("outer", recorder.contextSeen);
        } finally {
            // Clearing the thread-local keeps the value from leaking into later tests on this
            // thread.
            ThreadContextHelper.current.remove();
        }
    }

    /**
     * DONE ignores any resume, so each asserted value must be returned directly by
     * collectCoroutine rather than delivered later.
     */
    private static final Continuation<Object> DONE = new Continuation<Object>() {
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { }
    };

    @Test
    public void bufferedFlowRunsAheadAndCollectTakesTheFirstValue() {
        int[] emitted = {0};
        DataFlow counting = (collector, cont) -> {
            for (int i = 1; i <= 5; i++) {
                emitted[0]++;
                collector.emit(i, cont);
            }
            return Unit.INSTANCE;
        };
        // With a buffer of 2, taking the first value leaves the producer at three emits, the value
        // taken plus two more, rather than all five.
        assertEquals(1, MiscUtils.collectCoroutine(MiscUtils.createBufferedFlow(2, counting), DONE));
        assertEquals(3, emitted[0]);

        DataFlow single = (collector, cont) -> collector.emit("only", cont);
        assertEquals("only", MiscUtils.collectCoroutine(MiscUtils.createBufferedFlow(2, single), DONE));
        AbortException other = new AbortException(new Object());
        DataFlow aborting = (collector, cont) -> { throw other; };
        // An AbortException thrown by the flow itself comes out as the same instance.
        assertSame(other, assertThrows(AbortException.class, () -> MiscUtils.collectCoroutine(aborting, DONE)));
    }
}
