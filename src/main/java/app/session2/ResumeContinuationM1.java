/*
 * Continuation frame for ChatMonitor.reconnect. Besides result, it has result1 and result2 slots
 * that this class never sets, and each resume calls reconnect again on owner.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationM1 extends ContinuationImpl {
    public int label;
    public Object result;
    public Object result1;
    public Object result2;
    public final ChatMonitor owner;

    public ResumeContinuationM1(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reconnect(null, this);
    }
}
