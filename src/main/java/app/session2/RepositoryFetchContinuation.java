/*
 * Resume frame for RemoteSessionRepository.fetchArtifactBytes. It keeps an OkHttp Response, a path
 * and a session id while the fetch is suspended, then re-enters fetchArtifactBytes with itself.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import okhttp3.Response;

public final class RepositoryFetchContinuation extends ContinuationImpl {
    public Response entry;
    public Object result;
    public String path;
    public int state;
    public String sessionId;
    public final RemoteSessionRepository repository;

    public RepositoryFetchContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the entry as a resumption of this frame.
        this.state |= Integer.MIN_VALUE;
        return this.repository.fetchArtifactBytes(null, null, null, this);
    }
}
