/*
 * Saved state of a suspended handleUserText call: transcript, text and pendingOwner hold values
 * across suspension, and resuming re-enters handleUserText on owner.
 */
package app.voice4;

import app.realtime.InputTranscriptFinal;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AvatarContinuation extends ContinuationImpl {
    public RealtimeVoiceSession pendingOwner;
    public InputTranscriptFinal transcript;
    public String text;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public AvatarContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, while the lower bits keep the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleUserText(null, this);
    }
}
