package app.auth3;

import app.request.RequestQueue;

/**
 * Suspended frame for RequestQueue.enqueue, keeping both callbacks and the poller across
 * suspension.
 */
public final class SignInFlowContinuation extends bc.c_2 {
    public jc.a_2 errorCallback;
    public int label;
    public RequestQueue owner;
    public Object result;
    public Ed.j poller;
    public jc.a_2 successCallback;
    public final RequestQueue this$0;

    public SignInFlowContinuation(RequestQueue owner, bc.c_2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so the null arguments are not read.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.enqueue(null, null, null, this);
    }
}
