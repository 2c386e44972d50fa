/*
 * Gives each thread its own LoopDispatcher, creating a BlockingLoopDispatcher bound to the calling
 * thread on first use and returning that same one afterwards.
 */
package unnamed;

public abstract class ThreadStateHolder {

  public static final ThreadLocal LOCAL_LOOP = new ThreadLocal<>();

  public static LoopDispatcher getCurrent() {
    ThreadLocal local = LOCAL_LOOP;
    LoopDispatcher loop = (LoopDispatcher) local.get();
    if (loop == null) {
      loop = new BlockingLoopDispatcher(Thread.currentThread());
      local.set(loop);
    }

    return loop;
  }
}
