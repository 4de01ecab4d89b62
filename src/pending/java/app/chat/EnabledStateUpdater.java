package app.chat;

/**
 * Coroutine body that clears the state to false when not enabled; when enabled it leaves the state
 * unchanged.
 */
public final class EnabledStateUpdater extends bc.i_2 implements jc.n_2 {

    public final boolean enabled;

    public final O0.a0_2 state;

    public EnabledStateUpdater(boolean enabled, O0.a0_2 state, Zb.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EnabledStateUpdater) this.k((Zb.d_2) continuation, (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new EnabledStateUpdater(this.enabled, this.state, continuation);
    }

    @Override
    public final Object n(Object result) {
        // Throws if the resumed result is a failure, before any state is touched.
        V6.g_2.H(result);
        if (!this.enabled) {
            O0.A_2 local = ComposerLocals.local;
            this.state.setValue(Boolean.FALSE);
        }
        return Vb.r_2.a;
    }
}
