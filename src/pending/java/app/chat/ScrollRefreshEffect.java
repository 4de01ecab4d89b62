package app.chat;

import app.session3.WindowPositioner;

/**
 * Coroutine effect that re-applies the current scroll offset when enabled and the positioner is
 * idle but still flagged as scrolling.
 */
public final class ScrollRefreshEffect extends bc.i_2 implements jc.n_2 {
    public final WindowPositioner recompositionState;
    public final O0.b1_2 enabledState;

    public ScrollRefreshEffect(WindowPositioner recompositionState, O0.b1_2 enabledState, Zb.d_2 continuation) {
        super(2, continuation);
        this.recompositionState = recompositionState;
        this.enabledState = enabledState;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation builds a fresh instance bound to the new continuation, then runs it.
        return ((ScrollRefreshEffect) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object coroutineScope) {
        return new ScrollRefreshEffect(this.recompositionState, this.enabledState, continuation);
    }

    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            WindowPositioner wp = this.recompositionState;
            // Skipped while the positioner is active, so an update in progress is not interrupted.
            if (!wp.isActive() && ((Boolean) wp.scrollingState.getValue()).booleanValue()) {
                wp.updateOffset(0, wp.offsetPx);
            }
        }
        return Vb.r_2.a;
    }
}
