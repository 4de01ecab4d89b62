/*
 * Saved state for LiveActivityApi.upsertCapability, with one String slot.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportSessionContinuation extends ContinuationImpl {
    public String L$0;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    public ReportSessionContinuation(LiveActivityApi liveActivityApi$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Stores the resume value, flags label, then calls upsertCapability again on the same API
        // object with null arguments and this frame.
        return this.this$0.upsertCapability(null, null, this);
    }
}
