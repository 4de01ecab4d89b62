/*
 * Suspension state for VoiceprintSession.runSession. It keeps the session and the current and
 * total counters across suspensions, and re-enters runSession with itself on resume.
 */
package app.voice5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessingContinuation extends ContinuationImpl {
    public VoiceprintSession session;
    public int current;
    public int total;
    public Object result;
    public int label;
    public final VoiceprintSession owner;

    public ProcessingContinuation(VoiceprintSession owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the label with the sign bit and keeps the resumed value in result before handing
        // this state back to runSession.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSession(this);
    }
}
