/*
 * State of a suspended appendAssistantHistory call, holding the pending owner and the assistant
 * history entry across suspension. Resuming re-enters appendAssistantHistory with a null entry
 * argument and this object.
 */
package app.voice4;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public VoiceHistoryAssistantCandidate entry;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public SessionContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed for the callee's state machine
        this.label |= Integer.MIN_VALUE;
        // The callee's return value is dropped, and Unit is returned in its place.
        this.owner.appendAssistantHistory(null, this);
        return Unit.INSTANCE;
    }
}
