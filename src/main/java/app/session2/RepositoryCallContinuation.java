/*
 * Frame for RemoteSessionRepository.loadSessions with four untyped slots for locals kept across
 * suspensions. invokeSuspend stores the resumed value in result, ORs Integer.MIN_VALUE into label
 * and returns whatever loadSessions returns, which may be the suspension marker.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryCallContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int label;
    public Object result;
    public final RemoteSessionRepository this$0;

    public RepositoryCallContinuation(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSessions(null, null, this);
    }
}
