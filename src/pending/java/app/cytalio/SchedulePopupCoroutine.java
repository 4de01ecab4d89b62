package app.cytalio;

/**
 * Side effect run when enabled changes; it collapses the drawer when disabled.
 */
public final class SchedulePopupCoroutine extends bc.i_2 implements jc.n_2 {
    public final boolean enabled;
    public final O0.a0_2 state;

    public SchedulePopupCoroutine(boolean z, O0.a0_2 state, Zb.d_2 continuationImpl) {
        super(2, continuationImpl);
        this.enabled = z;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs it at once with unit.
        SchedulePopupCoroutine coroutine = (SchedulePopupCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SchedulePopupCoroutine(this.enabled, this.state, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // When enabled it leaves the drawer as it is; it never expands it.
        if (!this.enabled) {
            drawer.BackgroundDrawer.setExpanded(this.state, false);
        }
        return Vb.r_2.a;
    }
}
