/*
 * Suspension frame for ResumeLambda.resumeFlow. It keeps the delivered result and re-enters
 * resumeFlow with this frame.
 */
package app.automation;

import app.parcel2.ResumeLambda;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowSuspendF extends ContinuationImpl {
    public Object result;
    public int label;
    public final ResumeLambda this$0;

    public FlowSuspendF(ResumeLambda resumeLambda, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = resumeLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the call as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resumeFlow(null, null, null, this);
    }
}
