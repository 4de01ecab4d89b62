/*
 * Saved state for a suspended UploadStatusCollector.emit call. invokeSuspend stores the resume
 * value, flags the state and re-enters emit with this continuation, which keeps the collector in
 * savedStep across suspension.
 */
package app.session3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public app.feedback3.UploadStatusCollector savedStep;
    public final app.feedback3.UploadStatusCollector step;

    public FlowCollectContinuation(app.feedback3.UploadStatusCollector step, Continuation completion) {
        super(completion);
        this.step = step;
    }

    @Override
    public Object invokeSuspend(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return step.emit(null, this);
    }
}
