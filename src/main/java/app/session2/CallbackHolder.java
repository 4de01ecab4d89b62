/*
 * Holds one FailureCheckContinuation in a final field, set once at construction.
 */
package app.session2;

public final class CallbackHolder {
    public final FailureCheckContinuation callback;

    public CallbackHolder(FailureCheckContinuation failureCheckContinuation) {
        this.callback = failureCheckContinuation;
    }
}
