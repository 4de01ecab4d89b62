/*
 * Resume frame for the static ChatMonitor.loadPage. It keeps a ConversationDao, two ints and an
 * offset object while the page load is suspended, and passes its monitor back in when resumed.
 */
package app.session2;

import app.cache2.ConversationDao;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageLoadContinuation extends ContinuationImpl {
    public ConversationDao cursor;
    public int dao;
    public int limit;
    public Object offset;
    public Object result;
    public int state;
    public final ChatMonitor monitor;

    public PageLoadContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state flags the next loadPage entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return ChatMonitor.loadPage(this.monitor, null, this);
    }
}
