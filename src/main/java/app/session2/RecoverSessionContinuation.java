/*
 * Saved state for ConversationRepository.recoverSession, a static method that takes the repository
 * first. It has slots for an event record, two untyped values, a cache lease, a Map and a String.
 */
package app.session2;

import app.cache.entity.ConversationEventRecord;
import app.cache2.UserCacheDaoLease;

import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoverSessionContinuation extends ContinuationImpl {
    public ConversationRepository L$0;

    public ConversationEventRecord L$1;

    public Object L$2;

    public Object L$3;

    public UserCacheDaoLease L$4;

    public Map L$5;

    public String L$6;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public RecoverSessionContinuation(ConversationRepository repository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Passes this$0 explicitly as the repository argument, with nulls for the rest and this
        // frame as the continuation.
        return ConversationRepository.recoverSession(this.this$0, null, null, null, this);
    }
}
