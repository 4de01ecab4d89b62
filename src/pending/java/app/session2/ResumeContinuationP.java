package app.session2;

import app.sessions.SessionRepository;

/**
 * Saved suspension state for fetchFeed, including the mutex it holds across a suspension.
 */
public final class ResumeContinuationP extends bc.c_2 {
    public SessionRepository repository;
    public Object result;
    public Object extra;
    public Kd.c_2 mutex;
    public int label;
    public Object extra2;
    public final SessionRepository owner;

    public ResumeContinuationP(SessionRepository sessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so fetchFeed restores its saved mutex and fields instead of
        // starting again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchFeed(null, this);
    }
}
