/*
 * Saved state for a suspended pushMicLevel call, including pendingOwner, so the static method can
 * resume on the same session.
 */
package app.voice4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public ProcessContinuation(RealtimeVoiceSession overlayOwner, Continuation continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes through the static form with owner, a null chunk and this object.
        return RealtimeVoiceSession.pushMicLevel(this.owner, null, this);
    }
}
