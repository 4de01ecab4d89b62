/*
 * Continuation frame for RemoteSessionRepository.projectSessions, with a Set of ids as its one
 * extra slot. Each resume calls projectSessions again on owner, passing this frame.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN5 extends ContinuationImpl {
    public int label;
    public Object result;
    public Set ids;
    public final RemoteSessionRepository owner;

    public ResumeContinuationN5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // label keeps its value in the low 31 bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.projectSessions(null, this);
    }
}
