/*
 * Continuation frame for ChatMonitor.clearCache, with a Lease slot and a second result slot. Each
 * resume stores its value and calls clearCache on owner with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN0 extends ContinuationImpl {
    public int label;
    public Object result;
    public Lease lease;
    public Object result1;
    public final ChatMonitor owner;

    public ResumeContinuationN0(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearCache(null, this);
    }
}
