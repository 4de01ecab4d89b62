/*
 * Saved frame for RealtimeVoiceSession.appendUserHistory, holding a spilled session reference and
 * the text and detail strings across a suspension.
 */
package app.voice4;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionResetContinuation extends ContinuationImpl {
    public RealtimeVoiceSession spilledSession;
    public String text;
    public String detail;
    public final RealtimeVoiceSession session;
    public Object result;
    public int label;

    public SessionResetContinuation(RealtimeVoiceSession realtimeVoiceSession, ContinuationImpl continuation) {
        super(continuation);
        this.session = realtimeVoiceSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // After the sign bit marks the resume, appendUserHistory continues from the step held in
        // label.
        this.session.appendUserHistory(null, null, null, this);
        return Unit.INSTANCE;
    }
}
