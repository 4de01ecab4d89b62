/*
 * State of a suspended recoverSession call on the owning session, with pendingOwner saved across
 * suspension.
 */
package app.voice4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public UpdateContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // recoverSession takes only the continuation, so this object is all it receives on
        // resumption.
        return this.owner.recoverSession(this);
    }
}
