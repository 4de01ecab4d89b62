/*
 * Frame for RemoteSessionRepository.archiveSession that keeps an untyped value and a String
 * between suspensions. Each resumption records the incoming result, flags label and calls
 * archiveSession again with this continuation.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryLookupContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public int label;
    public Object result;
    public final RemoteSessionRepository this$0;

    public RepositoryLookupContinuation(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.archiveSession(null, this);
    }
}
