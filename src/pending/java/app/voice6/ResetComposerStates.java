package app.voice6;

/**
 * Coroutine body of arity 2 that turns both composer flags off when the composer is disabled; an
 * enabled composer leaves them untouched.
 */
public final class ResetComposerStates extends bc.i_2 implements jc.n_2 {
    public final boolean $enabled;
    public final O0.a0_2 $textInputState;
    public final O0.a0_2 $actionsState;

    public ResetComposerStates(boolean enabled, O0.a0_2 textInputState, O0.a0_2 actionsState, Zb.d_2 completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.$textInputState = textInputState;
        this.$actionsState = actionsState;
    }

    @Override
    public final Object n(Object result) {
        // Rethrows a failure carried in result before any state is touched.
        V6.g_2.H(result);
        if (!this.$enabled) {
            this.$textInputState.setValue(Boolean.FALSE);
            this.$actionsState.setValue(Boolean.FALSE);
        }

        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ResetComposerStates(this.$enabled, this.$textInputState, this.$actionsState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh copy through k, so the captured states are shared but the
        // run state is not.
        return ((ResetComposerStates)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
    }
}
