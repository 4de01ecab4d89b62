/*
 * Saves a DemoSessionRepository across a suspension of reportRegion and, when resumed, re-enters
 * reportRegion, whose sole argument is this continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportContinuation extends ContinuationImpl {

    public DemoSessionRepository L$0;
    public java.lang.Object result;
    public int label;
    public final DemoSessionRepository owner;

    public ReportContinuation(DemoSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        // Kept so the re-entered method can read the awaited value.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.reportRegion(this);
    }
}
