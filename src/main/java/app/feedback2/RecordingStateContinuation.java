/*
 * Saved state for a suspended FeedbackUtilsKt.resolveSessionId call. L$0 keeps one string across
 * the suspension, and label records the resume point, flagged with its sign bit before re-entry.
 */
package app.feedback2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingStateContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;

    public RecordingStateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FeedbackUtilsKt.resolveSessionId(null, null, this);
    }
}
