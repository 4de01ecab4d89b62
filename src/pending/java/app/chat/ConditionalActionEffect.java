package app.chat;

/**
 * Once the state flag reads true, runs the primary action if flag is set, then the secondary
 * action if enabled and present.
 */
public final class ConditionalActionEffect extends bc.i_2 implements jc.n_2 {
    public final boolean flag;
    public final jc.a_2 onPrimary;
    public final boolean hasSecondary;
    public final jc.a_2 onSecondary;
    public final O0.a0_2 state;

    public ConditionalActionEffect(boolean flag, jc.a_2 onPrimary, boolean hasSecondary, jc.a_2 onSecondary, O0.a0_2 state, Zb.d_2 continuation) {
        super(2, continuation);
        this.flag = flag;
        this.onPrimary = onPrimary;
        this.hasSecondary = hasSecondary;
        this.onSecondary = onSecondary;
        this.state = state;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ConditionalActionEffect) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object coroutineScope) {
        return new ConditionalActionEffect(this.flag, this.onPrimary, this.hasSecondary, this.onSecondary, this.state, continuation);
    }

    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        if (FlagStates.readFlag(this.state)) {
            // Primary runs before secondary. Both may run in one pass.
            if (this.flag) {
                this.onPrimary.invoke();
            }
            if (this.hasSecondary) {
                jc.a_2 sec = this.onSecondary;
                // onSecondary can be null even when hasSecondary is true, so it is checked first.
                if (sec != null) sec.invoke();
            }
        }
        return Vb.r_2.a;
    }
}
