/*
 * State of a suspended recoverAudio call on the owning session, with pendingOwner kept across
 * suspension.
 */
package app.voice4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public StateContinuation(RealtimeVoiceSession overlayOwner, Continuation continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks resumption, and the remaining bits still hold the step reached.
        this.label |= Integer.MIN_VALUE;
        return this.owner.recoverAudio(null, this);
    }
}
