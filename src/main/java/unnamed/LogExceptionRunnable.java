/*
 * Wraps a Runnable so any Throwable it raises is logged at SEVERE, naming the task by its
 * toString(), before being handed to ThrowableChecks.throwIfUnchecked and then
 * Failures.throwUnexpected.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogExceptionRunnable implements Runnable {

  public static final Logger LOGGER = Logger.getLogger(LogExceptionRunnable.class.getName());

  public final Runnable task;

  public LogExceptionRunnable(Runnable task) {
    this.task = task;
  }

  @Override
  public final void run() {
    Runnable task = this.task;
    try {
      task.run();
    } catch (Throwable e) {
      LOGGER.log(Level.SEVERE, "Exception while executing runnable " + task, e);
      ThrowableChecks.throwIfUnchecked(e);
      Failures.throwUnexpected(e);
    }
  }

  @Override
  public final String toString() {
    return "LogExceptionRunnable(" + this.task + ")";
  }
}
