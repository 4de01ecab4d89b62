package app.session2;

import app.cache2.ConversationDao;

/**
 * Frame for ChatMonitor.loadPage holding the DAO, limit and offset between suspensions.
 */
public final class PageLoadContinuation extends bc.c_2 {
    public ConversationDao cursor;
    public int dao;
    public int limit;
    public Object offset;
    public Object result;
    public int state;
    public final ChatMonitor monitor;

    public PageLoadContinuation(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit tells loadPage this frame is being resumed, not freshly created.
        this.state |= Integer.MIN_VALUE;
        // Static entry point taking the monitor explicitly; null and this are placeholders
        // restored from saved fields.
        return ChatMonitor.loadPage(this.monitor, null, this);
    }
}
