/*
 * Resume frame for the static RemoteSessionRepository.fetchArtifactDownloadUrl. It keeps a
 * repository reference while the call is suspended, and on resumption passes its repository back
 * in as the first argument.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryQueryContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public RepositoryQueryContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state tells fetchArtifactDownloadUrl that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return RemoteSessionRepository.fetchArtifactDownloadUrl(this.repository, null, null, null, null, this);
    }
}
