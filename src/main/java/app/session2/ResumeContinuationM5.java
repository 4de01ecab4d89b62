/*
 * Continuation frame for RemoteSessionRepository.getVisualizationSnapshot, with slots for a
 * session id, an AuthSession and a repository. Re-entry always goes through the final owner set in
 * the constructor.
 */
package app.session2;

import app.model.AuthSession;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationM5 extends ContinuationImpl {
    public String sessionId;
    public Object result;
    public RemoteSessionRepository repository;
    public AuthSession session;
    public int label;
    public final RemoteSessionRepository owner;

    public ResumeContinuationM5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit is added on top of the existing label, so label 3 becomes Integer.MIN_VALUE
        // + 3.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getVisualizationSnapshot(null, null, this);
    }
}
