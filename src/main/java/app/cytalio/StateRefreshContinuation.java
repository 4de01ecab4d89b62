/*
 * Resume frame for CompletionRequest.sendRequest, keeping the request and one Object between
 * suspensions.
 */
package app.cytalio;

public final class StateRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CompletionRequest L$0;
    public Object L$1;
    public int label;
    public final CompletionRequest this$0;
    public Object result;

    public StateRefreshContinuation(CompletionRequest completionRequest, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = completionRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The sign bit marks a resumption, and sendRequest continues from this frame's label.
        return this.this$0.sendRequest(null, this);
    }
}
