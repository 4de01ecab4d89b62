/*
 * Resumes LiveActivityTokenUnregistrar.retryPendingUnregister and saves no locals of its own, only
 * the last delivered result and the label state.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactUploadContinuation2 extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final LiveActivityTokenUnregistrar owner;

    public ArtifactUploadContinuation2(LiveActivityTokenUnregistrar owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit keeps the state in the low bits, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return owner.retryPendingUnregister(null, this);
    }
}
