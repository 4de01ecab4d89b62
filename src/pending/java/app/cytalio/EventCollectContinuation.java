package app.cytalio;

import kotlin.coroutines.Continuation;
import app.events.Collector;
import app.session2.EventHandlerContinuation;

/**
 * Keeps the collector for the owning handler across suspension.
 */
public final class EventCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateFlags;
    public Collector collector;
    public final EventHandlerContinuation owner;

    public EventCollectContinuation(EventHandlerContinuation owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit makes the owner's invokeSuspend resume instead of starting again.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
