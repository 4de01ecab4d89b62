package app.session2;

import app.sessions.SessionRepository;

/**
 * Saved suspension state for createSession, keeping title, model, timestamp and the mutex across a
 * suspension.
 */
public final class ResumeContinuationOBase extends bc.c_2 {
    public String sessionId;
    public String title;
    public String model;
    public Long timestamp;
    public Object result;
    public Kd.c_2 mutex;
    public SessionRepository repository;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationOBase(SessionRepository sessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so createSession restores its saved fields and mutex
        // instead of the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.createSession(null, null, null, null, this);
    }
}
