package app.cytalio;

/**
 * Side effect notifying the store when the view is hidden.
 */
public final class VisibilityWatcherCoroutine extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 visibleState;
    public final LegalStateStore controller;

    public VisibilityWatcherCoroutine(O0.a0_2 state, LegalStateStore store, Zb.d_2 continuationImpl) {
        super(2, continuationImpl);
        this.visibleState = state;
        this.controller = store;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VisibilityWatcherCoroutine coroutine = (VisibilityWatcherCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new VisibilityWatcherCoroutine(this.visibleState, this.controller, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // Requires a non-null Boolean in state; only false triggers onHidden, and true does
        // nothing.
        if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
            this.controller.onHidden();
        }
        return Vb.r_2.a;
    }
}
