/*
 * Continuation frame for RemoteSessionRepository.collectAvatarOwners, with slots for a session id,
 * a LinkedHashSet of ids, a count and a repository. Each resume calls collectAvatarOwners on owner
 * with this frame.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.util.LinkedHashSet;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationO5 extends ContinuationImpl {
    public String sessionId;
    public Object result;
    public LinkedHashSet ids;
    public RemoteSessionRepository repository;
    public int label;
    /**
     * A boxed Integer, so it can be null where an int could not.
     */
    public Integer count;
    public final RemoteSessionRepository owner;

    public ResumeContinuationO5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectAvatarOwners(null, this);
    }
}
