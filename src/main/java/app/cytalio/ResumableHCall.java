/*
 * A continuation that stores the resume value and re-enters the artifact repository's
 * hasValidSession with itself, so the call continues from its saved label.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ResumableHCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final QbotArtifactRepository owner;

    public ResumableHCall(QbotArtifactRepository sessionGateRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = sessionGateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so hasValidSession can recognise its own continuation being
        // resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.hasValidSession(null, this);
    }
}
