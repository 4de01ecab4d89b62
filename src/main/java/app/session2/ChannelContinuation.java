/*
 * Keeps one String across a suspension of ChatMonitor.loadState. When resumed, it stores the
 * outcome in result, flags label and returns whatever loadState returns for this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    public String L$0;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ChannelContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadState(null, this);
    }
}
