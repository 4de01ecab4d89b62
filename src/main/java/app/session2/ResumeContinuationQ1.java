/*
 * Continuation frame for the static TaskSyncer.syncPendingTasks. Its slots include an Iterator,
 * index, size, a ConversationDao, a ConversationThread, a session id, a primitive timestamp and a
 * count.
 */
package app.session2;

import app.cache2.ConversationDao;
import app.model.ConversationThread;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationQ1 extends ContinuationImpl {
    public String sessionId;
    public Iterator iterator;
    public ConversationDao dao;
    public ConversationThread thread;
    public Object result;
    public long timestamp;
    public int label;
    public int index;
    public int size;
    public Integer count;

    public ResumeContinuationQ1(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Re-entry passes 0L for the long parameter and puts this frame last.
        this.label |= Integer.MIN_VALUE;
        return TaskSyncer.syncPendingTasks(null, null, 0L, null, null, this);
    }
}
