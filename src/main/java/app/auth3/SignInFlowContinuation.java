/*
 * Resumable frame for RequestQueue.enqueue, with slots for a success callback, an error callback,
 * a Flow and a RequestQueue besides the resumed value.
 */
package app.auth3;

import app.request.RequestQueue;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class SignInFlowContinuation extends ContinuationImpl {
    public Function0 errorCallback;
    public int label;
    public RequestQueue owner;
    public Object result;
    public kotlinx.coroutines.flow.Flow poller;
    public Function0 successCallback;
    /**
     * This is the queue being resumed; the separate owner field is a spare slot never set in this
     * class.
     */
    public final RequestQueue this$0;

    public SignInFlowContinuation(RequestQueue owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // All three arguments are passed as null, with this frame.
        return this.this$0.enqueue(null, null, null, this);
    }
}
