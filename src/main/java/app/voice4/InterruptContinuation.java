/*
 * State of a suspended sendWelcome call: value, apiResult, client and message keep that call's
 * working values across suspension.
 */
package app.voice4;

import app.voice3.RealtimeVoiceClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InterruptContinuation extends ContinuationImpl {
    public Object value;
    public ApiResult apiResult;
    public RealtimeVoiceClient client;
    public String message;
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public InterruptContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // sendWelcome takes only the continuation, so resuming passes nothing but this object and
        // its saved fields.
        return this.owner.sendWelcome(this);
    }
}
