/*
 * Saved frame for SuspendDispatcher.invokeSuspend, keeping the resumed value in result and the
 * step reached in label.
 */
package app.voice4;

import app.coroutine.SuspendDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public final SuspendDispatcher owner;
    public Object result;
    public int label;

    public CollectContinuation(SuspendDispatcher suspendDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = suspendDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed frame, so invokeSuspend continues from label instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
