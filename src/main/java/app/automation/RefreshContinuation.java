/*
 * Holds the resume state for RequestQueue.refresh. When resumed, it stores the result, sets the
 * sign bit of flags and calls refresh again with this continuation, using null and false for the
 * other arguments.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.requests.RequestQueue;

public final class RefreshContinuation extends ContinuationImpl {
    public final RequestQueue repository;
    public Object input;
    public int flags;

    public RefreshContinuation(RequestQueue repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return this.repository.refresh(null, null, false, null, this);
    }
}
