/*
 * Continuation for SuspendDispatcher.invokeSuspend. Resuming writes the result into the result
 * field, marks label with its sign bit and re-enters invokeSuspend with null plus this object, so
 * the call picks up at the stored label.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState14 extends ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendDispatcher dispatcher;

    public ContinuationState14(SuspendDispatcher dispatcher, Continuation completion) {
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
