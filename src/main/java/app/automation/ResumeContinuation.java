/*
 * Holds the resume state for RequestQueue.resume. When resumed, it stores the result, sets the
 * sign bit of flags and calls resume again with this continuation, using null for the other three
 * arguments.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.requests.RequestQueue;

public final class ResumeContinuation extends ContinuationImpl {
    public final RequestQueue repository;
    public Object input;
    public int flags;

    public ResumeContinuation(RequestQueue repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return this.repository.resume(null, null, null, this);
    }
}
