/*
 * Suspension frame for EventHandlerContinuation.emit that keeps a FlowCollector across a
 * suspension. Resuming records the incoming value, sets the sign bit of stateFlags so the call
 * reads as a resumption, and re-enters emit with a null value and itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.session2.EventHandlerContinuation;

public final class EventCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateFlags;
    public FlowCollector collector;
    public final EventHandlerContinuation owner;

    public EventCollectContinuation(EventHandlerContinuation owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
