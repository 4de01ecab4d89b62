package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.loadPage that keeps a long timestamp across the suspension.
 */
public final class LoadPageContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public long timestamp;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.loadPage(this);
        return outcome;
    }

    public LoadPageContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
