/*
 * Continuation frame for SessionRepository.fetchSessionDetail, with slots for a session id, a
 * Mutex, a repository and an Exception. invokeSuspend saves the resume value, flags label and
 * re-enters through owner.
 */
package app.session2;

import app.sessions.SessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuationMBase extends ContinuationImpl {
    public String sessionId;
    public Object result;
    public Mutex mutex;
    public SessionRepository repository;
    /**
     * error is typed Exception and is not assigned in this class.
     */
    public Exception error;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationMBase(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSessionDetail(null, null, this);
    }
}
