/*
 * Continuation frame for SessionRepository.createSession, with slots for session id, title, model,
 * a timestamp, a Mutex and a repository. Every resume re-enters createSession on the final owner.
 */
package app.session2;

import app.sessions.SessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuationOBase extends ContinuationImpl {
    public String sessionId;
    public String title;
    public String model;
    /**
     * A boxed Long, so it may hold null.
     */
    public Long timestamp;
    public Object result;
    public Mutex mutex;
    public SessionRepository repository;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationOBase(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createSession(null, null, null, null, this);
    }
}
