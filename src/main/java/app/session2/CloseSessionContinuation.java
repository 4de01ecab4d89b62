/*
 * Suspended state for LiveActivityApi.deleteCapability, with one String slot beside the resume
 * value and the label.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseSessionContinuation extends ContinuationImpl {
    public String L$0;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    /**
     * completion is the caller's continuation, which is resumed once deleteCapability finishes.
     */
    public CloseSessionContinuation(LiveActivityApi liveActivityApi$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters deleteCapability on the stored API object, passing this frame as its
        // continuation.
        return this.this$0.deleteCapability(null, this);
    }
}
