package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

/**
 * Saved suspension state for loadSessionDetails; sessionState, details and sessionName carry
 * locals across a suspension.
 */
public final class ResumeContinuationK5 extends bc.c_2 {
    public int label;
    public Object result;
    public Object sessionState;
    public Object details;
    public String sessionName;
    public final RemoteSessionRepository repository;

    public ResumeContinuationK5(RemoteSessionRepository remoteSessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.repository = remoteSessionRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so loadSessionDetails reads its saved fields rather than
        // the null argument passed here.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadSessionDetails(null, this);
    }
}
