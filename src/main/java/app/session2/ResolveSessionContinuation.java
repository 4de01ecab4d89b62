/*
 * Frame for LiveActivityApi.fetchSnapshot, with slots for the API object and a String.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveSessionContinuation extends ContinuationImpl {
    public LiveActivityApi L$0;

    public String L$1;

    public Object result;

    public int label;

    public final LiveActivityApi this$0;

    public ResolveSessionContinuation(LiveActivityApi liveActivityApi$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = liveActivityApi$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchSnapshot on the stored API object; the OR sets the sign bit and leaves
        // the low bits of label as they were.
        return this.this$0.fetchSnapshot(null, this);
    }
}
