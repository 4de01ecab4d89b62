/*
 * Suspension state for SuspendDispatcher.invokeSuspend, keeping only the last resumed value and a
 * flag mask.
 */
package app.cytalio;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation5 extends ContinuationImpl {
    public final SuspendDispatcher dispatcher;
    public Object result;
    public int mask;

    public LoadContinuation5(SuspendDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this as a resumption; the dispatcher is re-entered with a null
        // argument and this continuation.
        this.mask |= Integer.MIN_VALUE;
        return this.dispatcher.invokeSuspend(null, this);
    }
}
