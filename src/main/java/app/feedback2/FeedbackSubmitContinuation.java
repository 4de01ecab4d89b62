/*
 * Saved state for a suspended FeedbackUtilsKt.submitFeedback call: the UI state, a string, two
 * lists and an event tracker, with label marking the resume point.
 */
package app.feedback2;

import java.util.List;

import app.telemetry.EventTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeedbackSubmitContinuation extends ContinuationImpl {
    public FeedbackUiState L$0;
    public String L$1;
    public List L$2;
    public List L$3;
    public EventTracker L$4;
    public Object result;
    public int label;

    public FeedbackSubmitContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume with the sign bit of label, then re-enters submitFeedback with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return FeedbackUtilsKt.submitFeedback(null, null, null, null, null, null, this);
    }
}
