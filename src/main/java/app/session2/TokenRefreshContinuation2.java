/*
 * Resumption frame for ChatMonitor.monitorChat that keeps the monitor and a string across a
 * suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenRefreshContinuation2 extends ContinuationImpl {
    public ChatMonitor L$0;
    /**
     * A string local of monitorChat saved across the suspension.
     */
    public String L$1;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public TokenRefreshContinuation2(ChatMonitor monitor, ContinuationImpl completion) {
        super(completion);
        this.this$0 = monitor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit makes monitorChat reuse this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.monitorChat(null, null, this);
    }
}
