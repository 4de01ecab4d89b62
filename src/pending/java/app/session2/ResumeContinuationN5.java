package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.util.Set;

/**
 * Saved suspension state for projectSessions; the set of ids collected so far is kept across a
 * suspension.
 */
public final class ResumeContinuationN5 extends bc.c_2 {
    public int label;
    public Object result;
    public Set ids;
    public final RemoteSessionRepository owner;

    public ResumeContinuationN5(RemoteSessionRepository remoteSessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // The sign bit marks a resume, so projectSessions keeps its saved ids instead of reading
        // the null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.projectSessions(null, this);
    }
}
