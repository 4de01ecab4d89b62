/*
 * Coroutine frame for a SuspendDispatcher suspend call. It keeps the resumed value and re-enters
 * the dispatcher's invokeSuspend with itself.
 */
package app.telemetry;

import kotlin.coroutines.Continuation;
import app.coroutine.SuspendDispatcher;

public final class DelegatedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int resumeState;
    public final SuspendDispatcher delegate;

    public DelegatedContinuation(SuspendDispatcher suspendDispatcher, Continuation continuation) {
        super(continuation);
        this.delegate = suspendDispatcher;
    }

    @Override // bc.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed, so the re-entered call can tell a
        // resume from a fresh call.
        this.resumeState |= Integer.MIN_VALUE;
        return this.delegate.invokeSuspend(null, this);
    }
}
