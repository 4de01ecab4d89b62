/*
 * Resume frame for RemoteSessionRepository.listArtifacts. It keeps the session id, path, name,
 * message id, token, collected items and an attempt counter while the call is suspended, and hands
 * control back to listArtifacts when the coroutine resumes.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactListContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public String sessionId;
    public String path;
    public String name;
    public String messageId;
    public String token;
    public List items;
    public int attempt;
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    /**
     * The continuation passed to super is the caller's, and it is resumed with the final value
     * once listArtifacts finishes.
     */
    public ArtifactListContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state flags that the next listArtifacts entry is a resumption of this
        // frame.
        this.state |= Integer.MIN_VALUE;
        return this.repository.listArtifacts(null, null, null, null, null, this);
    }
}
