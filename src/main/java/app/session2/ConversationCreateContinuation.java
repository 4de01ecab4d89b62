/*
 * Resume frame for RemoteSessionRepository.downloadArtifact. It keeps a title, a session id and
 * the repository while the download is suspended, and invokeSuspend re-enters downloadArtifact
 * with this object.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConversationCreateContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public String title;
    public String sessionId;
    public Object result;
    public int state;
    public final RemoteSessionRepository repository;

    public ConversationCreateContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption, not a fresh download.
        this.state |= Integer.MIN_VALUE;
        return this.repository.downloadArtifact(null, null, null, this);
    }
}
