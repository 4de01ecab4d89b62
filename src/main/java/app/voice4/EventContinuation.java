/*
 * State of a suspended handleAudioSendFailure call on its session; it carries only the result and
 * the label.
 */
package app.voice4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public EventContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit tells the callee this is a resumption, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleAudioSendFailure(null, this);
    }
}
