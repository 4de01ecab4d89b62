package app.auth3;

/**
 * Suspended frame for signOutWithReason, keeping the reason across the suspension.
 */
public final class ProfileLoadContinuation extends bc.c_2 {
    public SessionEndReason reason;
    public int label;
    public final AuthSessionManager this$0;
    public Object result;

    public ProfileLoadContinuation(AuthSessionManager authSessionManager, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = authSessionManager;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit tells signOutWithReason to resume here; the null argument is ignored on
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.signOutWithReason(null, this);
    }
}
