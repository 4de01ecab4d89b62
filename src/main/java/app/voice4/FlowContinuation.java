/*
 * Holds a suspended handleRealtimeEvent call on the owning session, with pendingOwner kept across
 * the suspension.
 */
package app.voice4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public FlowContinuation(RealtimeVoiceSession overlayOwner, Continuation continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the instance handleRealtimeEvent with a null event and this continuation, and
        // returns whatever it returns.
        return this.owner.handleRealtimeEvent(null, this);
    }
}
