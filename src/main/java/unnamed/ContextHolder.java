/*
 * Tracks one current context per thread in ThreadLocalContextStorage.LOCAL_CONTEXT, where an empty
 * slot reads as ROOT. current() reads the slot, attach() installs this context and returns the one
 * it replaced, and detach() puts that returned context back. Calls therefore pair up as prev =
 * ctx.attach() followed later by ctx.detach(prev), nested in last-in-first-out order on the same
 * thread.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContextHolder {

  public static final Logger LOGGER;
  public static final ContextHolder ROOT;

  static {
    LOGGER = Logger.getLogger(ContextHolder.class.getName());
    ROOT = new ContextHolder();
  }

  /**
   * The cast and getClass() call throw ClassCastException or NullPointerException unless the
   * registered storage is a ThreadLocalContextStorage.
   */
  public static ContextHolder current(){
    ((ThreadLocalContextStorage) ContextStorageHolder.storage).getClass();
    ContextHolder current = (ContextHolder) ThreadLocalContextStorage.LOCAL_CONTEXT.get();
    return current == null ? ROOT : current;
  }

  public final ContextHolder attach(){
    ((ThreadLocalContextStorage) ContextStorageHolder.storage).getClass();
    ThreadLocal localContext = ThreadLocalContextStorage.LOCAL_CONTEXT;
    ContextHolder previous = (ContextHolder) localContext.get();
    localContext.set(this);
    return previous == null ? ROOT : previous;
  }

  public final void detach(ContextHolder toAttach) {
    // A null argument is reported through Failures.nullArgument and the thread's slot is not
    // touched.
    if (toAttach == null) {
      Failures.nullArgument("toAttach");
    } else {
      ThreadLocalContextStorage storage = (ThreadLocalContextStorage) ContextStorageHolder.storage;
      ThreadLocal localContext = ThreadLocalContextStorage.LOCAL_CONTEXT;
      storage.getClass();
      ContextHolder current = (ContextHolder) localContext.get();
      ContextHolder root = ROOT;
      // A mismatch is only logged with a fresh stack trace; the restore below still runs.
      if ((current == null ? root : current) != this) {
        ThreadLocalContextStorage.LOGGER.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
      }

      // Restoring ROOT clears the slot instead of storing ROOT, so null stays the one encoding of
      // the root context.
      if (toAttach != root) {
        localContext.set(toAttach);
      } else {
        localContext.set(null);
      }
    }
  }
}
