/*
 * Resume frame for SessionWindowRepository.saveWindowsForQuery. It holds the target,
 * ConversationDao, id, item list, its Iterator and a long sequence while the save is suspended, so
 * the values stay available when the method is re-entered.
 */
package app.session2;

import app.cache2.ConversationDao;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchLoadContinuation extends ContinuationImpl {
    public Object target;
    public ConversationDao dao;
    public String id;
    public List items;
    public Iterator iterator;
    public Object result;
    public long sequence;
    public int state;
    public final SessionWindowRepository repository;

    public BatchLoadContinuation(SessionWindowRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the re-entry as a resumption of this frame.
        this.state |= Integer.MIN_VALUE;
        return this.repository.saveWindowsForQuery(null, null, null, null, this);
    }
}
