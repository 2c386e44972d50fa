/*
 * Static setup for coroutine stack-trace recovery. It builds a synthetic frame named after
 * ResultSupport under the _COROUTINE. prefix. It then resolves the canonical names of
 * BaseContinuation and of this class, using a fixed fallback string whenever a lookup throws.
 */
package unnamed;

public abstract class StackTraceRecoveryHelper
{

    public static final int libraryArtificialFrameIndex;

    static 
    {
        libraryArtificialFrameIndex = 0;
        Throwable throwable = new Exception();
        String simpleName = ResultSupport.class.getSimpleName();
        // Frame 0 of a fresh exception is this initializer, so the synthetic frame borrows its
        // file name and line number.
        StackTraceElement element = throwable.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        // Fall back to the known class names when the classes cannot be resolved.
        Object userFrames;
        try
        {
            userFrames = BaseContinuation.class.getCanonicalName();
        }
        catch (Throwable throwable1)
        {
            // A lookup that throws is captured as a FailureResult, which exceptionOrNull then
            // reports, and that selects the fallback name.
            userFrames = new FailureResult(throwable1);
        }
        String userFramesClassName = (String) (ResultUtil.exceptionOrNull(userFrames) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : userFrames);
        Object recoveryFrames;
        try
        {
            recoveryFrames = StackTraceRecoveryHelper.class.getCanonicalName();
        }
        catch (Throwable throwable2)
        {
            recoveryFrames = new FailureResult(throwable2);
        }
        String stackTraceRecoveryClassName = (String) (ResultUtil.exceptionOrNull(recoveryFrames) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryFrames);
    }
}
