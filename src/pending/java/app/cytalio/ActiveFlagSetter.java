package app.cytalio;

/**
 * When enabled, switches state from false to true once and reports true to the callback.
 */
public final class ActiveFlagSetter extends bc.i_2 implements jc.n_2 {
    public final boolean enabled;
    public final jc.k_2 callback;
    public final O0.a0_2 state;

    public ActiveFlagSetter(boolean enabled, jc.k_2 callback, O0.a0_2 state, Zb.d_2 completion) {
        super(2, completion);
        this.enabled = enabled;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        ActiveFlagSetter activeFlagSetter = (ActiveFlagSetter) k((Zb.d_2) completion, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        activeFlagSetter.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        jc.k_2 callback = this.callback;
        O0.a0_2 mutableState = this.state;
        return new ActiveFlagSetter(this.enabled, callback, mutableState, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        if (this.enabled) {
            O0.a0_2 mutableState = this.state;
            // The callback runs only on the false-to-true change, so repeated runs while the state
            // is already true never fire it again.
            if (!((Boolean) mutableState.getValue()).booleanValue()) {
                Boolean bool = Boolean.TRUE;
                // State is set before the callback runs, so the callback already sees true.
                mutableState.setValue(bool);
                this.callback.invoke(bool);
            }
        }
        return Vb.r_2.a;
    }
}
