/*
 * Resume frame for ChatMonitor.loadThread. It keeps item and value slots, a UserCacheDaoLease, an
 * attempt count, a thread id and a conversation id while the load is suspended, then re-enters
 * loadThread with itself.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadLoadContinuation extends ContinuationImpl {
    public Object item;
    public Object value;
    public Object result;
    public int state;
    public UserCacheDaoLease lease;
    public int attempt;
    public Object threadId;
    public Object conversationId;
    public final ChatMonitor monitor;

    public ThreadLoadContinuation(ChatMonitor chatMonitor, Continuation continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state lets loadThread tell this resumption from a new load.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadThread(null, null, 0, null, this);
    }
}
