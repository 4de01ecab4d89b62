/*
 * Resume frame for RemoteSessionRepository.getArtifactDownloadUrl. It keeps only the resumed
 * result and the state word, so the method saves no locals in it across a suspension.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryLoadContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public RepositoryLoadContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state flags the re-entry as resuming.
        this.state |= Integer.MIN_VALUE;
        return this.repository.getArtifactDownloadUrl(null, null, null, null, this);
    }
}
