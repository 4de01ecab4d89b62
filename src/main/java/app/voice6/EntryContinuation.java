/*
 * Holds what prepareResume keeps while suspended: the session, one timeline page entry, the value
 * delivered on resumption and the step label.
 */
package app.voice6;

import app.voice3.VoiceHistoryTimelinePage;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for VoiceHistorySession.prepareResume keeping one timeline page entry across suspension.
 */
public final class EntryContinuation extends ContinuationImpl {
    public VoiceHistorySession owner;
    public VoiceHistoryTimelinePage entry;
    public Object value;
    public int label;
    public final VoiceHistorySession repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Hands this same frame back to prepareResume, so the fields stored before suspending are
        // reachable on re-entry.
        Object outcome = this.repository.prepareResume(this);
        return outcome;
    }

    public EntryContinuation(VoiceHistorySession repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
