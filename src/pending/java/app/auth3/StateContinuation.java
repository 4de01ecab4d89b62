package app.auth3;

/**
 * Suspended frame for awaitCallbackWithState, keeping the expected state.
 */
public final class StateContinuation extends bc.c_2 {
    public int label;
    public final SsoLoginManager owner;
    public Object result;
    public SsoLoginManager loginManager;
    public String state;

    public StateContinuation(SsoLoginManager ssoLoginManager, bc.c_2 continuation) {
        super(continuation);
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object n(Object obj) throws ApiClient, SignInCancelledException {
        this.result = obj;
        // Marks a resumption, so the null state argument is not used.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitCallbackWithState(null, this);
    }
}
