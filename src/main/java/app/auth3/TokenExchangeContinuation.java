package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended frame for awaitCallback, keeping the login manager.
 */
public final class TokenExchangeContinuation extends ContinuationImpl {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;

    public TokenExchangeContinuation(SsoLoginManager ssoLoginManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit makes awaitCallback resume this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitCallback(this);
    }
}
