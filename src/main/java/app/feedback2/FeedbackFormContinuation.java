/*
 * Saved state for a suspended FeedbackUtilsKt.prepareSubmission call. The L$ fields keep its
 * locals, such as the UI state, submitter, tracker and a collection with its iterator, and label
 * records where to resume.
 */
package app.feedback2;

import java.util.Collection;
import java.util.Iterator;

import app.session2.FeedbackSubmitter;
import app.telemetry.EventTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FeedbackFormContinuation extends ContinuationImpl {
    public FeedbackUiState L$0;
    public String L$1;
    public FeedbackSubmitter L$2;
    public Object L$3;
    public Object L$4;
    public EventTracker L$5;
    public Collection L$6;
    public Iterator L$7;
    public Object result;
    public int label;

    public FeedbackFormContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks a resume before prepareSubmission is re-entered with
        // this object carrying the state.
        this.label |= Integer.MIN_VALUE;
        return FeedbackUtilsKt.prepareSubmission(null, null, null, null, null, null, this);
    }
}
