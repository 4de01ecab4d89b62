/*
 * Keeps the SsoAuthClient across a suspension of its three-argument login method. Each resumption
 * records the value in result, flags label and calls that method on the owning client again with
 * this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public SsoAuthClient L$0;
    public int label;
    public Object result;
    public final SsoAuthClient this$0;

    public StoreContinuation(SsoAuthClient ssoAuthClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ssoAuthClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.initAliyunRamLogin(null, null, null, this);
    }
}
