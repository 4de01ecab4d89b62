/*
 * Coroutine frame for ControlRequestSupportKt.withSpan. It keeps the SpanTracker across
 * suspension, and when resumed it sets the sign bit of resumeState and re-enters withSpan with
 * null arguments.
 */
package app.telemetry;

import kotlin.coroutines.Continuation;
import app.update.UpdateDialogs;
import app.session2.ControlRequestSupportKt;

public final class SpanTrackerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SpanTracker tracker;
    public Object result;
    public int resumeState;

    public SpanTrackerContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return ControlRequestSupportKt.withSpan(null, null, this);
    }
}
