/*
 * Resume frame for RemoteSessionRepository.findArtifact. It keeps the session id, path, name,
 * message id, token, item list and an attempt counter while the lookup is suspended, then calls
 * findArtifact again with itself once the awaited value arrives.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactsSyncContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public int attempt;
    public String path;
    public List items;
    public Object result;
    public String sessionId;
    public String name;
    public int state;
    public String messageId;
    public String token;
    public final RemoteSessionRepository repository;

    public ContactsSyncContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state lets findArtifact tell a resumption of this frame from a
        // new call.
        this.state |= Integer.MIN_VALUE;
        return this.repository.findArtifact(null, null, null, null, null, this);
    }
}
