package app.ui3;

/**
 * Coroutine body that can raise the flag but never lowers it.
 */
public final class ShowFlagSetter extends bc.i_2 implements jc.n_2 {
    public final boolean visible;
    public final O0.a0_2 state;

    public ShowFlagSetter(boolean visible, O0.a0_2 mutableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.visible = visible;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        ShowFlagSetter continuation = (ShowFlagSetter) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        continuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ShowFlagSetter(visible, state, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // When visible is false the state is left untouched rather than set to false, so a flag
        // that is already true stays true.
        if (visible) {
            state.setValue(Boolean.TRUE);
        }
        return Vb.r_2.a;
    }
}
