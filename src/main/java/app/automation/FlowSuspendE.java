/*
 * Suspension frame for ResumeLambda.resume. It stores the delivered result and re-enters resume
 * with itself as the continuation.
 */
package app.automation;

import app.parcel2.ResumeLambda;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowSuspendE extends ContinuationImpl {
    public Object result;
    public int label;
    public final ResumeLambda this$0;

    public FlowSuspendE(ResumeLambda resumeLambda, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = resumeLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags this frame as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resume(null, null, false, null, this);
    }
}
