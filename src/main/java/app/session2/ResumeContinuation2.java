/*
 * Resumption frame for ChatMonitor.resumeMonitoring that saves no locals, only the state label and
 * the last result.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ResumeContinuation2(ChatMonitor monitor, ContinuationImpl completion) {
        super(completion);
        this.this$0 = monitor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as a resumption for resumeMonitoring.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resumeMonitoring(null, this);
    }
}
