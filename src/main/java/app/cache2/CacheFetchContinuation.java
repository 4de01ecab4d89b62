/*
 * Holds the suspended state for ConversationDao.runCleanup. invokeSuspend saves the resumed value,
 * sets the top bit of label and calls runCleanup again, passing this object as its continuation.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheFetchContinuation extends ContinuationImpl {
    public ConversationDao cache;
    public int label;
    public final ConversationDao owner;
    public Object result;

    public CacheFetchContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runCleanup(this);
    }
}
