package app.voice6;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.resumeCanonical holding the message list and current element across
 * suspension.
 */
public final class MessageListContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public List messages;
    public Object current;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null on re-entry; the list and current item come from this frame.
        return this.repository.resumeCanonical(null, null, this);
    }

    public MessageListContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
