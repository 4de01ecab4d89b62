/*
 * Carries a suspended SuspendDispatcher.invokeSuspend call. On resume it keeps the delivered
 * result, flags label with the sign bit and hands itself back to that method, which reads label to
 * find its resume point.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState12 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendDispatcher dispatcher;

    public ContinuationState12(SuspendDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return dispatcher.invokeSuspend(null, this);
    }
}
