/*
 * Holds the suspended state for the static ConversationDao.mergeCoverage, keeping the ids, offset,
 * pointer and entry between suspensions. invokeSuspend stores the resumed value, sets the top bit
 * of label and calls mergeCoverage with null and zero arguments, so the real inputs come from this
 * object's fields.
 */
package app.cache2;

import java.io.Serializable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheEntryContinuation extends ContinuationImpl {
    public Object projectId;
    public int label;
    public int offset;
    public final ConversationDao owner;
    public Serializable pointer;
    public Object result;
    public Object scope;
    public Object sessionId;
    public Object entry;
    public Integer threadId;

    public CacheEntryContinuation(ConversationDao conversationDao, Continuation continuation) {
        super(continuation);
        this.owner = conversationDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationDao.mergeCoverage(this.owner, null, 0, null, null, null, null, this);
    }
}
