/*
 * Resumable coroutine frame for SsoLoginManager.awaitCallbackUri. It stores the value delivered on
 * resume, plus a spare loginManager slot, and hands itself back to that method.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccessTokenContinuation extends ContinuationImpl {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;

    public AccessTokenContinuation(SsoLoginManager ssoLoginManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume of this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitCallbackUri(this);
    }
}
