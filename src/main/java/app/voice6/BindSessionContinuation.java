package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.bindSession, saving the key and a boolean across suspension.
 */
public final class BindSessionContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public String key;
    public boolean flag;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The first argument is null on re-entry; the saved key and flag are read from this frame.
        return this.repository.bindSession(null, this);
    }

    public BindSessionContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
