/*
 * Resume frame for ChatMonitor.loadList. It keeps cursor, filter, limit and offset values, the
 * current ConversationEventPageResult, the collected items and two int counters while the load is
 * suspended, then re-enters loadList with itself.
 */
package app.session2;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListLoadContinuation extends ContinuationImpl {
    public Object cursor;
    public Object filter;
    public Object limit;
    public Object offset;
    public ConversationEventPageResult page;
    public List items;
    public int index;
    public int count;
    public Object result;
    public int state;
    public final ChatMonitor monitor;

    public ListLoadContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadList(null, 0, 0, this);
    }
}
