/*
 * Continuation frame for ChatMonitor.loadPending, keeping a Lease slot and two result slots. On
 * resume it re-enters that method on the final owner with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationM0 extends ContinuationImpl {
    public int label;
    public Object result;
    public Lease lease;
    public Object result1;
    public final ChatMonitor owner;

    public ResumeContinuationM0(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPending(null, this);
    }
}
