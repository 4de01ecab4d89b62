/*
 * Suspension frame for interruptSubmit: it keeps the session, a key string, the resumed value and
 * the step label, and on resumption hands itself back to interruptSubmit.
 */
package app.voice6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.interruptSubmit, keeping the key string across the suspension.
 */
public final class InterruptSubmitContinuation extends ContinuationImpl {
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
        // The same frame object is passed back, so fields set before suspending are available on
        // re-entry.
        Object outcome = this.repository.interruptSubmit(this);
        return outcome;
    }

    public InterruptSubmitContinuation(VoiceHistorySession repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }
}
