/*
 * Holds the suspended state for ConversationDao.saveThreadSnapshot, keeping the scope, ids,
 * payload, metadata and limit between suspensions. On resume it saves the value, sets the top bit
 * of label and re-enters saveThreadSnapshot with six nulls and this object instead of fresh
 * arguments.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheUpdateContinuation extends ContinuationImpl {
    public ConversationDao cache;
    public Object metadata;
    public Object payload;
    public Object threadId;
    public int label;
    public Object sessionId;
    public final ConversationDao owner;
    public Object result;
    public String scope;
    public Integer limit;

    public CacheUpdateContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveThreadSnapshot(null, null, null, null, null, null, this);
    }
}
