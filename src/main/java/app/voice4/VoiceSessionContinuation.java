/*
 * Saved frame for RealtimeVoiceSession.finishSession, keeping a spilled session and the
 * SessionOutcome across a suspension.
 */
package app.voice4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VoiceSessionContinuation extends ContinuationImpl {
    public RealtimeVoiceSession spilledSession;
    public SessionOutcome outcome;
    public final RealtimeVoiceSession session;
    public Object result;
    public int label;

    public VoiceSessionContinuation(RealtimeVoiceSession realtimeVoiceSession, ContinuationImpl continuation) {
        super(continuation);
        this.session = realtimeVoiceSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so finishSession continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.session.finishSession(null, this);
    }
}
