/*
 * Continuation frame for SessionRepository.saveSession, with slots for a session id, a title, a
 * Mutex and a repository. The final owner is the receiver that each resume re-enters.
 */
package app.session2;

import app.sessions.SessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuationNBase extends ContinuationImpl {
    public String sessionId;
    public Object result;
    public Mutex mutex;
    public SessionRepository repository;
    public String title;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationNBase(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Bit 31 is set on top of label, and the low bits are left as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveSession(null, null, this);
    }
}
