/*
 * Suspended state for LiveActivityApi.reportClientActivity, with a single String slot.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteSessionContinuation extends ContinuationImpl {
    public String L$0;

    public Object result;

    public int label;

    /**
     * The API object that invokeSuspend calls back into.
     */
    public final LiveActivityApi this$0;

    public DeleteSessionContinuation(LiveActivityApi liveActivityApi$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Stores the resume value, flags label, and calls reportClientActivity again with null
        // arguments and this frame.
        return this.this$0.reportClientActivity(null, null, null, this);
    }
}
