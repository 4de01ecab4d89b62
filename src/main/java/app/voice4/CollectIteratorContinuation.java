/*
 * Saved frame for SuspendDispatcher.invokeSuspend that also keeps the FlowCollector and the
 * Iterator being walked, so a collection loop can continue after each suspension.
 */
package app.voice4;

import app.coroutine.SuspendDispatcher;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectIteratorContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowCollector collector;
    public Iterator iterator;
    public final SuspendDispatcher owner;

    public CollectIteratorContinuation(SuspendDispatcher suspendDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = suspendDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging label with the sign bit tells invokeSuspend this frame is being resumed, so it
        // carries on from the saved step with the stored iterator.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
