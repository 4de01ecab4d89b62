package app.session2;

import app.sessions.SessionRepository;

/**
 * Saved suspension state for fetchSessionList, including the mutex it holds across a suspension
 * and the start time.
 */
public final class ResumeContinuationLBase extends bc.c_2 {
    public Long start;
    public String title;
    public String sessionId;
    public Object result;
    public Kd.c_2 mutex;
    public SessionRepository repository;
    public int label;
    public final SessionRepository owner;

    public ResumeContinuationLBase(SessionRepository sessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so fetchSessionList restores its saved mutex and fields
        // instead of the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSessionList(null, null, null, this);
    }
}
