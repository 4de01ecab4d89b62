/*
 * Holds the suspended state for ConversationDao.loadCacheSummary, keeping a CachePayloadSnapshot
 * and a pending value. invokeSuspend saves the resumed value, sets the top bit of label and calls
 * loadCacheSummary again with this object.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheStoreContinuation extends ContinuationImpl {
    public int label;
    public final ConversationDao owner;
    public Object result;
    public CachePayloadSnapshot state;
    public Object pendingValue;

    public CacheStoreContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCacheSummary(this);
    }
}
