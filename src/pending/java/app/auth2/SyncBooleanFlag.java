package app.auth2;

/**
 * Copies the source flag into the target. A false value is always copied, while true is copied
 * only when retryAttempt is positive.
 */
public final class SyncBooleanFlag extends bc.i_2 implements jc.n_2 {
    public final int $retryAttempt;
    public final O0.a0_2 $valueState;
    public final O0.a0_2 $targetState;

    public SyncBooleanFlag(int retryAttempt, O0.a0_2 valueState, O0.a0_2 targetState, Zb.d_2 continuation) {
        super(2, continuation);
        this.$retryAttempt = retryAttempt;
        this.$valueState = valueState;
        this.$targetState = targetState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((SyncBooleanFlag) k((Zb.d_2) p2, (Bd.B_2) p)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SyncBooleanFlag(this.$retryAttempt, this.$valueState, this.$targetState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        float targetOffset = LoginScreen.SectionSpacing;
        boolean current = ((Boolean)this.$valueState.getValue()).booleanValue();
        // When the source is false and retryAttempt is 0, the target is set to false. When the
        // source is true and retryAttempt is 0, the target is left as it is.
        if (!current) {
            this.$targetState.setValue(Boolean.FALSE);
        } else if (this.$retryAttempt > 0) {
            this.$targetState.setValue(Boolean.TRUE);
        }

        return Vb.r_2.a;
    }
}
