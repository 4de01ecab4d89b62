/*
 * Resume frame for RemoteSessionRepository.requestPreviewGrant. Like RepositoryLoadContinuation,
 * it stores only result and state and re-enters requestPreviewGrant with itself.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryPageContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public RepositoryPageContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the call as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.repository.requestPreviewGrant(null, 0, this);
    }
}
