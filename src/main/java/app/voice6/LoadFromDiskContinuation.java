package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.loadFromDisk; value receives the result of the suspended step.
 */
public final class LoadFromDiskContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.loadFromDisk(this);
        return outcome;
    }

    public LoadFromDiskContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
