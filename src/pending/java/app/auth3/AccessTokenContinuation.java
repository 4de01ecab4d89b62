package app.auth3;

/**
 * Suspended frame for awaitCallbackUri, keeping the login manager across suspension.
 */
public final class AccessTokenContinuation extends bc.c_2 {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;

    public AccessTokenContinuation(SsoLoginManager ssoLoginManager, bc.c_2 continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object n(Object obj) throws ApiClient, SignInCancelledException {
        this.result = obj;
        // The sign bit makes awaitCallbackUri resume this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitCallbackUri(this);
    }
}
