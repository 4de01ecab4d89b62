/*
 * Continuation frame for SessionRepository.fetchFeed, with a Mutex, a repository and two untyped
 * slots. invokeSuspend saves the resume value in result, flags label and calls fetchFeed on owner
 * with this frame.
 */
package app.session2;

import app.sessions.SessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuationP extends ContinuationImpl {
    public SessionRepository repository;
    public Object result;
    public Object extra;
    public Mutex mutex;
    public int label;
    public Object extra2;
    public final SessionRepository owner;

    public ResumeContinuationP(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchFeed(null, this);
    }
}
