package app.session2;

import app.sessions.SessionRepository;

/**
 * Saved suspension state for fetchSessionDetail, including its mutex and any caught error across a
 * suspension.
 */
public final class ResumeContinuationMBase extends bc.c_2 {
    public String sessionId;
    public Object result;
    public Kd.c_2 mutex;
    public SessionRepository repository;
    public Exception error;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationMBase(SessionRepository sessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so fetchSessionDetail restores its saved mutex and error
        // fields instead of the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSessionDetail(null, null, this);
    }
}
