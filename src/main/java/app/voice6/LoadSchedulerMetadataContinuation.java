/*
 * Holds loadSchedulerMetadata's state while it is suspended and re-enters that method when the
 * coroutine resumes.
 */
package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.loadSchedulerMetadata saving the key string across suspension.
 */
public final class LoadSchedulerMetadataContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public String key;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null in place of the original first argument; the key saved in this
        // frame is what survives the suspension.
        Object outcome = this.repository.loadSchedulerMetadata(null, this);
        return outcome;
    }

    public LoadSchedulerMetadataContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
