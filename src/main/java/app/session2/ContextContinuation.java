/*
 * State holder for ChatMonitor.markRead. The monitor and a String are kept in L$0 and L$1 while
 * suspended, and invokeSuspend feeds the resumed value back by calling markRead with this
 * continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public ChatMonitor L$0;
    public String L$1;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ContextContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markRead(null, null, this);
    }
}
