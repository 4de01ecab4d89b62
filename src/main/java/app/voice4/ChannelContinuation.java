/*
 * Keeps the state of a suspended enqueuePlayback call on its owning session, with pendingOwner
 * saved across the suspension.
 */
package app.voice4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public ChannelContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes by re-entering enqueuePlayback with null and this object, which carries the
        // saved result.
        return this.owner.enqueuePlayback(null, this);
    }
}
