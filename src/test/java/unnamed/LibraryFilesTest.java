/*
 * Unit tests for a set of small library helpers, each test building its objects directly and
 * checking results, identities and exceptions with JUnit assertions. The helpers range from
 * byte-stream reading and chunk joining, character ranges and a copy-on-write message builder, to
 * thread-local context attach and detach, a membership predicate, a logging runnable, pick
 * outcomes, continuation resumption, segment linking and per-thread dispatchers. messagesOf
 * captures a logger's records into a live list, so it must be called before the code that logs,
 * and logging assertions are made after that code runs.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LibraryFilesTest {

    @Test
    public void duplicateKeyExceptionNamesTheKeyAndBothValues() {
        // The message quotes the key once with each of the two values, in the order they were
        // given to the holder.
        assertEquals("Multiple entries with same key: k=1 and k=2",
                new DuplicateKeyHolder("k", 1, 2).duplicateKeyException().getMessage());
    }

    /**
     * Returns a list that fills as records are published, so callers read it only after the code
     * under test has run.
     */
    private static List<String> messagesOf(Logger logger) {
        List<String> messages = new ArrayList<>();
        // Without this, records would also reach parent handlers such as the console, and only the
        // handler added below should see them.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { messages.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return messages;
    }

    @Test
    public void readStreamBytesReadsWholeStreamsExactly() throws IOException {
        // Sizes cover an empty stream, a short one, exactly 128 bytes, and 10,887 bytes, which is
        // seven past the sum 128+512+2048+8192; assertArrayEquals checks both length and content.
        for (int size : new int[] {0, 100, 128, 128 + 512 + 2048 + 8192 + 7}) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++)
                data[i] = (byte) (i * 7);
            assertArrayEquals(data, ByteStreamUtils.readStreamBytes(new SourceStream(new ByteArrayInputStream(data))));
        }
    }

    @Test
    public void joinChunksCopiesOnlyTheBytesNeeded() {
        // With nothing queued the result has length 0 even though 5 bytes were asked for.
        assertEquals(0, ByteStreamUtils.joinChunks(5, new ArrayDeque()).length);
        byte[] whole = {1, 2, 3};
        // When a single chunk holds exactly the requested length, that same array is returned
        // without copying.
        assertSame(whole, ByteStreamUtils.joinChunks(3, new ArrayDeque<>(List.of(whole))));
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(List.of(new byte[] {1, 2}, new byte[] {3, 4, 5, 6}));
        // Asking for 4 bytes from chunks of 2 and 4 takes all of the first and the first two of
        // the second.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, ByteStreamUtils.joinChunks(4, chunks));
        // The call consumes the deque, leaving it empty.
        assertTrue(chunks.isEmpty());
    }

    @Test
    public void charRangeIteratesInOrderAndEmptyRangesAreEqual() {
        StringBuilder chars = new StringBuilder();
        for (Object c : new CharRange('a', 'd'))
            chars.append(c);
        assertEquals("abcd", chars.toString());
        // A range whose start comes after its end, such as b..a, yields nothing.
        assertFalse(new CharRange('b', 'a').iterator().hasNext());
        // All empty ranges compare equal whatever their bounds.
        assertEquals(new CharRange('b', 'a'), new CharRange('z', 'c'));
        assertEquals(-1, new CharRange('z', 'c').hashCode());
        // A non-empty range hashes as 31 * start + end: for a..c that is 31*97 + 99 = 3106.
        assertEquals(31 * 'a' + 'c', new CharRange('a', 'c').hashCode());
        assertEquals("a..c", new CharRange('a', 'c').toString());
    }

    @Test
    public void configMessageBuilderCopiesOnWriteAndRefusesNulls() {
        ConfigMessage original = new ConfigMessage();
        ConfigMessageBuilder builder = new ConfigMessageBuilder(original);
        ConfigValue one = new ConfigValue(), two = new ConfigValue(), own = new ConfigValue();
        builder.putEntry("a", one);
        ConfigMessage first = (ConfigMessage) builder.build();
        builder.putEntry("b", two);
        builder.removeEntry("a");
        builder.setEntry(own);
        ConfigMessage second = (ConfigMessage) builder.build();
        // Writes through the builder never reached the message it was created from.
        assertTrue(original.entries.isEmpty());
        // The first build is unaffected by the later put, remove and setEntry, so a build after
        // changes yields a separate message.
        assertEquals(List.of("a"), new ArrayList<>(first.entries.keySet()));
        assertNull(first.value);
        assertEquals(List.of("b"), new ArrayList<>(second.entries.keySet()));
        assertSame(own, second.value);
        // Null keys and null values are both refused with NullPointerException.
        assertThrows(NullPointerException.class, () -> builder.putEntry(null, one));
        assertThrows(NullPointerException.class, () -> builder.putEntry("c", null));
        // With no successful change since the last build, build returns the same message, and the
        // refused puts left it at one entry.
        assertSame(second, builder.build());
        assertEquals(1, second.entries.size());
    }

    @Test
    public void contextHolderAttachesAndDetaches() {
        List<String> logged = messagesOf(ThreadLocalContextStorage.LOGGER);
        ContextHolder a = new ContextHolder(), b = new ContextHolder();
        // Before any attach the current context is ROOT; attach returns the context that was
        // current, which the caller later passes to detach.
        assertSame(ContextHolder.ROOT, ContextHolder.current());
        assertSame(ContextHolder.ROOT, a.attach());
        assertSame(a, b.attach());
        assertSame(b, ContextHolder.current());
        // Detaching b while it is current, with the context it replaced, restores a and logs
        // nothing.
        b.detach(a);
        assertSame(a, ContextHolder.current());
        assertTrue(logged.isEmpty());
        // Detaching b while a is current is a mismatch: a warning is logged, yet the current
        // context still becomes the one passed in, here ROOT.
        b.detach(ContextHolder.ROOT);
        assertEquals(List.of("Context was not attached when detaching"), logged);
        assertSame(ContextHolder.ROOT, ContextHolder.current());
        assertThrows(NullPointerException.class, () -> a.detach(null));
    }

    @Test
    public void inCollectionPredicateTestsMembership() {
        // A TreeSet throws from contains for null and for an Integer compared with Strings, so
        // apply must return false for those inputs rather than let the exceptions out.
        InCollectionPredicate in = new InCollectionPredicate(new TreeSet<>(Set.of("a")));
        assertTrue(in.apply("a"));
        assertFalse(in.apply("b"));
        assertFalse(in.apply(null));
        assertFalse(in.apply(1));
        // Equality and hash follow the wrapped collection, so a predicate over Set.of("a") equals
        // one over a TreeSet with the same element.
        assertEquals(new InCollectionPredicate(Set.of("a")), in);
        assertEquals(Set.of("a").hashCode(), in.hashCode());
        assertEquals("Predicates.in([a])", in.toString());
        assertThrows(NullPointerException.class, () -> new InCollectionPredicate(null));
    }

    @Test
    public void logExceptionRunnableLogsThenRethrows() {
        List<String> logged = messagesOf(LogExceptionRunnable.LOGGER);
        IllegalStateException unchecked = new IllegalStateException();
        Runnable failing = () -> { throw unchecked; };
        // An unchecked exception is rethrown as the very same instance, after a record naming the
        // wrapped runnable's toString is logged.
        assertSame(unchecked, assertThrows(IllegalStateException.class, new LogExceptionRunnable(failing)::run));
        assertEquals(List.of("Exception while executing runnable " + failing), logged);
        IOException checked = new IOException();
        Runnable failingChecked = () -> ResultSupport.throwOnFailure(new FailureResult(checked));
        // A checked exception thrown through ResultSupport.throwOnFailure comes out wrapped in a
        // RuntimeException whose cause is the original.
        assertSame(checked, assertThrows(RuntimeException.class, new LogExceptionRunnable(failingChecked)::run).getCause());
        assertEquals("LogExceptionRunnable(" + failing + ")", new LogExceptionRunnable(failing).toString());
    }

    @Test
    public void panicPickerPicksItsOutcome() {
        Throwable cause = new Throwable("bug");
        PanicPicker panic = new PanicPicker(cause);
        PickOutcome outcome = panic.pick(null);
        // A picker built from a Throwable returns one fixed outcome on every pick, marked to drop,
        // with a fixed description and the throwable as cause.
        assertSame(outcome, panic.pick(null));
        assertTrue(outcome.drop);
        assertEquals("Panic! This is a bug!", outcome.status.description);
        assertSame(cause, outcome.status.cause);
        assertEquals("PanicPicker{panicPickResult=" + outcome + "}", panic.toString());

        CallStatus status = CallStatus.INTERNAL.withDescription("down");
        // A picker built from a status makes a new outcome per pick that carries that status and
        // does not drop, and it keeps the default Object toString.
        PanicPicker failing = new PanicPicker(status);
        PickOutcome error = failing.pick(null);
        assertSame(status, error.status);
        assertFalse(error.drop);
        assertNotSame(error, failing.pick(null));
        assertTrue(failing.toString().startsWith("unnamed.PanicPicker@"));
        // An OK status is refused only when pick is called, not at construction.
        assertThrows(IllegalArgumentException.class, () -> new PanicPicker(CallStatus.OK).pick(null));
    }

    @Test
    public void resumeWithResultReturnsValuesAndThrowsFailures() {
        ResumeWithResult resume = new ResumeWithResult(null);
        // A plain value is returned unchanged, while a FailureResult has its exception thrown as
        // the same instance.
        assertEquals("v", resume.invokeSuspend("v"));
        IOException failure = new IOException();
        assertSame(failure, assertThrows(Exception.class, () -> resume.invokeSuspend(new FailureResult(failure))));
    }

    @Test
    public void segmentFactoryLinksTheNewSegmentToThePrevious() {
        SemaphoreSegmentNode previous = new SemaphoreSegmentNode(4, null, 0);
        // The factory takes the new id as a Long and the previous segment; the result gets that id
        // and links back to previous.
        SemaphoreSegmentNode next = (SemaphoreSegmentNode) SegmentFactory.CREATE_SEGMENT.invoke(5L, previous);
        assertEquals(5, next.id);
        assertSame(previous, next.prev);
    }

    @Test
    public void stackTraceRecoveryHelperSetsUp() {
        // Only checks that the static index reads 0 once the class is in use.
        assertEquals(0, StackTraceRecoveryHelper.libraryArtificialFrameIndex);
    }

    @Test
    public void threadStateHolderGivesOneDispatcherPerThread() throws InterruptedException {
        LoopDispatcher mine = ThreadStateHolder.getCurrent();
        // Repeated calls on one thread return the same dispatcher, which records the thread it
        // belongs to; another thread gets its own, bound to that thread.
        assertSame(mine, ThreadStateHolder.getCurrent());
        assertSame(Thread.currentThread(), ((BlockingLoopDispatcher) mine).thread);
        AtomicReference<LoopDispatcher> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(ThreadStateHolder.getCurrent()));
        thread.start();
        thread.join();
        assertSame(thread, ((BlockingLoopDispatcher) other.get()).thread);
    }

    @Test
    public void documentContinuationDispatchesByMode() {
        DocumentReference reference = new DocumentReference();
        // Mode 0 ignores the task's result and returns the document reference itself, while mode 1
        // returns the task's result.
        assertSame(reference, new DocumentContinuation(reference, 0).then(Tasks.forResult("r")));
        assertEquals("r", new DocumentContinuation(reference, 1).then(Tasks.forResult("r")));
    }
}
