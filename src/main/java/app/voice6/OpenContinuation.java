/*
 * Suspension frame for open: it stores the session, the value delivered on resumption and the step
 * label, then calls open again with itself.
 */
package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.open holding the pending result.
 */
public final class OpenContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Returns open's result directly, so a further suspension propagates to the caller.
        return this.repository.open(this);
    }

    public OpenContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
