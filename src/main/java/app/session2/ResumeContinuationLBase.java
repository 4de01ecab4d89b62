/*
 * Continuation frame for SessionRepository.fetchSessionList, with slots for a Mutex, a start time,
 * a title and a session id. invokeSuspend stores the resume value, flags label and re-enters
 * through the final owner.
 */
package app.session2;

import app.sessions.SessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuationLBase extends ContinuationImpl {
    public Long start;
    public String title;
    public String sessionId;
    public Object result;
    public Mutex mutex;
    /**
     * Writable and distinct from owner, which is the only receiver used here.
     */
    public SessionRepository repository;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationLBase(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSessionList(null, null, null, this);
    }
}
