package app.cytalio;

/**
 * Sets state to true only if enabled is true and check returns false.
 */
public final class ToggleAction extends bc.i_2 implements jc.n_2 {
    public final boolean enabled;
    public final jc.a_2 check;
    public final O0.a0_2 state;

    public ToggleAction(boolean enabled, jc.a_2 check, O0.a0_2 state, Zb.d_2 completion) {
        super(2, completion);
        this.enabled = enabled;
        this.check = check;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        ToggleAction toggleAction = (ToggleAction) k((Zb.d_2) completion, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        toggleAction.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        jc.a_2 check = this.check;
        O0.a0_2 mutableState = this.state;
        return new ToggleAction(this.enabled, check, mutableState, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // check is evaluated only when enabled is true, because && short-circuits.
        Boolean valueOf = Boolean.valueOf(this.enabled && !((Boolean) this.check.invoke()).booleanValue());
        this.state.setValue(valueOf);
        return Vb.r_2.a;
    }
}
