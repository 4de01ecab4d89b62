/*
 * State of a suspended handleResponseStart call; only the result and the label are kept.
 */
package app.voice4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TeardownContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RealtimeVoiceSession owner;

    public TeardownContinuation(RealtimeVoiceSession overlayOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = overlayOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes by re-entering handleResponseStart with null and this object, and returns its
        // result.
        return this.owner.handleResponseStart(null, this);
    }
}
