/*
 * Saved frame for VoiceStreamRetry.refreshAndReconnect, with a spilled VoiceStreamRetry reference
 * kept across the suspension.
 */
package app.voice4;

import app.voice.VoiceStreamRetry;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public VoiceStreamRetry spilledRetry;
    public Object result;
    public int label;
    public final VoiceStreamRetry callee;

    public SuspendCallContinuation(VoiceStreamRetry callee, ContinuationImpl continuation) {
        super(continuation);
        this.callee = callee;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells refreshAndReconnect this is a resume, so it picks up at the
        // step in label.
        this.label |= Integer.MIN_VALUE;
        return this.callee.refreshAndReconnect(null, this);
    }
}
