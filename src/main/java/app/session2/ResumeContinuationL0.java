/*
 * Continuation frame for ChatMonitor.fetchSession. It carries a CountingMutexGuard, a
 * UserCacheDaoLease and other public slots alongside the final chatMonitor reference that each
 * resume calls back into.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationL0 extends ContinuationImpl {
    public String sessionId;
    public Long timestamp;
    public Object result;
    public Object extra;
    public CountingMutexGuard guard;
    public UserCacheDaoLease lease;
    public Object sessionResult;
    public String accountKey;
    public final ChatMonitor chatMonitor;
    public ChatMonitor monitor;
    public int label;

    public ResumeContinuationL0(ChatMonitor mobileChatMonitor, ContinuationImpl continuation) {
        super(continuation);
        chatMonitor = mobileChatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        label |= Integer.MIN_VALUE;
        return chatMonitor.fetchSession(null, this);
    }
}
