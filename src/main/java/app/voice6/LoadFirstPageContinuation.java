package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.loadFirstPage saving the key string across suspension.
 */
public final class LoadFirstPageContinuation extends ContinuationImpl {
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
        // Passing null is valid on resume because the key is held in this frame.
        return this.repository.loadFirstPage(null, this);
    }

    public LoadFirstPageContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
