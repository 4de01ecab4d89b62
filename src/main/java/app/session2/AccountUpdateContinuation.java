/*
 * Resume frame for RemoteSessionRepository.resolveCanonicalPath. Its public fields hold the path,
 * name, label, payload, repository and session id while the call is suspended, and invokeSuspend
 * re-enters that method with this same object.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountUpdateContinuation extends ContinuationImpl {
    public String path;
    public String name;
    public String label;
    public Object result;
    public Serializable payload;
    public RemoteSessionRepository repo;
    public String sessionId;
    public int state;
    public final RemoteSessionRepository repository;

    public AccountUpdateContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state marks this as a resumption, so the method can tell it
        // apart from a fresh call and carry on from its saved step.
        this.state |= Integer.MIN_VALUE;
        return this.repository.resolveCanonicalPath(null, null, null, null, null, this);
    }
}
