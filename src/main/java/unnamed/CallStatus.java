/*
 * Holds an unchanging call status; each with method returns a copy with one field replaced and the
 * others kept.
 */
package unnamed;

/** The status a call ends with: a code (0 is OK), a description and a cause. Never changes. */
public final class CallStatus {

    public static final CallStatus OK = new CallStatus(0, null, null);
    /**
     * Code 13 with no description or cause; callers add them through withDescription and
     * withCause.
     */
    public static final CallStatus INTERNAL = new CallStatus(13, null, null);

    public final int code;
    public final String description;
    public final Throwable cause;

    private CallStatus(int code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public CallStatus withDescription(String description) {
        return new CallStatus(code, description, cause);
    }

    public CallStatus withCause(Throwable cause) {
        return new CallStatus(code, description, cause);
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        // Lists code, description and cause, in that order, under the name CallStatus.
        return new ToStringBuilder("CallStatus").add(code, "code").add(description, "description")
                .add(cause, "cause").toString();
    }
}
