/*
 * Continuation frame for RemoteSessionRepository.loadSessionDetails. invokeSuspend stores the
 * resume value in result, flags label and re-enters that method through the final repository
 * reference with this frame.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationK5 extends ContinuationImpl {
    public int label;
    public Object result;
    /**
     * sessionState, details and sessionName are public and never written in this class.
     */
    public Object sessionState;
    public Object details;
    public String sessionName;
    public final RemoteSessionRepository repository;

    public ResumeContinuationK5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadSessionDetails(null, this);
    }
}
