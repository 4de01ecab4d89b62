package app.auth3;

/**
 * Suspended frame for awaitBrowserCallback, keeping the login manager.
 */
public final class TokenExchangeContinuation extends bc.c_2 {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;

    public TokenExchangeContinuation(SsoLoginManager ssoLoginManager, bc.c_2 continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object n(Object obj) throws ApiClient, SignInCancelledException {
        this.result = obj;
        // The sign bit makes awaitBrowserCallback resume this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitBrowserCallback(this);
    }
}
