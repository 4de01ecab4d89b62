/*
 * Resume frame for RemoteSessionRepository.openThread. It keeps the repository, a session id, an
 * AuthSession and a thread id while the open is suspended, then calls openThread again with
 * itself.
 */
package app.session2;

import app.model.AuthSession;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadOpenContinuation extends ContinuationImpl {
    public RemoteSessionRepository repo;
    public String sessionId;
    public Object result;
    public int state;
    public AuthSession auth;
    public String threadId;
    public final RemoteSessionRepository repository;

    public ThreadOpenContinuation(RemoteSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state lets openThread tell this resumption from a fresh call.
        this.state |= Integer.MIN_VALUE;
        return this.repository.openThread(null, this);
    }
}
