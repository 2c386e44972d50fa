/*
 * Suspend lambda body that rethrows a failed result through ResultSupport.throwOnFailure and
 * otherwise returns the result unchanged.
 */
package unnamed;

public final class ResumeWithResult extends SuspendLambdaBase
{

    @Override
    public final Object invokeSuspend(Object result)
    {
        ResultSupport.throwOnFailure(result);
        return result;
    }

    public ResumeWithResult(CoroutineContinuation continuation)
    {
        super(continuation);
    }
}
