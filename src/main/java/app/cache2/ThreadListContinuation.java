/*
 * Holds the suspended state for ConversationDao.replaceThreadItems and carries a scope and a list
 * of thread ids between suspensions. On resume it saves the value, sets the top bit of label and
 * re-enters replaceThreadItems with three nulls and this object.
 */
package app.cache2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadListContinuation extends ContinuationImpl {
    public ConversationDao cache;
    public int label;
    public Object result;
    public Object scope;
    public final ConversationDao owner;
    public List threadIds;

    public ThreadListContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.replaceThreadItems(null, null, null, this);
    }
}
