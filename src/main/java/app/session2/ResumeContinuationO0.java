/*
 * Continuation frame for ChatMonitor.syncAll. It carries an account key, a primitive timestamp, a
 * lease, an EnvironmentType, a CountingMutexGuard and two untyped slots next to the final
 * chatMonitor.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import app.model.EnvironmentType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationO0 extends ContinuationImpl {
    public String accountKey;
    public long timestamp;
    public Object result;
    public final ChatMonitor chatMonitor;
    public ChatMonitor monitor;
    public UserCacheDaoLease lease;
    public Object extra;
    public Object extra2;
    public EnvironmentType environment;
    public CountingMutexGuard guard;
    public int label;

    public ResumeContinuationO0(ChatMonitor mobileChatMonitor, ContinuationImpl continuation) {
        super(continuation);
        chatMonitor = mobileChatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // With label 0 this yields Integer.MIN_VALUE; with label 4 it yields Integer.MIN_VALUE +
        // 4.
        label |= Integer.MIN_VALUE;
        return chatMonitor.syncAll(null, this);
    }
}
