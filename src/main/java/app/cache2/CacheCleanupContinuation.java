/*
 * Holds the suspended state for ConversationDao.deleteThreads. On resume it stores the value, sets
 * the top bit of label and re-enters deleteThreads with a null argument, so that call's progress
 * has to be read from these fields.
 */
package app.cache2;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheCleanupContinuation extends ContinuationImpl {
    public ConversationDao cache;
    public int label;
    public Iterator iterator;
    public final ConversationDao owner;
    public Object result;
    public String scope;

    public CacheCleanupContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteThreads(null, this);
    }
}
