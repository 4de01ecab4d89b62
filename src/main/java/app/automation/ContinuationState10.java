/*
 * Resume state for SuspendDispatcher.invokeSuspend. When resumed, it saves the result, sets the
 * sign bit of label and calls that method again with null and itself, so the method continues from
 * the point label records.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState10 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendDispatcher dispatcher;

    public ContinuationState10(SuspendDispatcher dispatcher, Continuation completion) {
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
