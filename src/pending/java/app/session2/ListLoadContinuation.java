package app.session2;

import java.util.List;

/**
 * Frame for loadList that keeps the current page, item list, index and count between pages.
 */
public final class ListLoadContinuation extends bc.c_2 {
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

    public ListLoadContinuation(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit flags resumption so loadList continues at the saved index instead of the first
        // item.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadList(null, 0, 0, this);
    }
}
