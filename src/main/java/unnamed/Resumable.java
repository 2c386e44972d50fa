package unnamed;

/** A continuation: resumed once with a value, or with a FailureResult that holds an exception. */
public interface Resumable {

    Object getContext();

    void resumeWith(Object result);
}
