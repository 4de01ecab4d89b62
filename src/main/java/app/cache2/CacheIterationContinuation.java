/*
 * Holds the suspended state for ConversationDao.getOldestThreadIds and carries an iterator and a
 * scope across suspensions. On resume it saves the value, sets the top bit of label and re-enters
 * getOldestThreadIds with 0 in place of its int argument.
 */
package app.cache2;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheIterationContinuation extends ContinuationImpl {
    public ConversationDao cache;
    public int label;
    public Iterator iterator;
    public final ConversationDao owner;
    public Object result;
    public String scope;

    public CacheIterationContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getOldestThreadIds(0, this);
    }
}
