package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer-input handler over a NavigationDrawerState; kind 0 runs RouteCollectJob and every other
 * kind runs MainDispatchSuspendLambda.
 */
public final class GestureHandler implements PointerInputEventHandler {
    public final int kind;
    public final NavigationDrawerState source;

    public GestureHandler(NavigationDrawerState navigationDrawerState, int kind) {
        this.kind = kind;
        this.source = navigationDrawerState;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(t1.u_2 scope, Zb.d_2 continuation) {
        switch (this.kind) {
            case 0:
                Object result0 = n0.b1_2.d(scope, new RouteCollectJob(this.source, null), continuation);
                // Only the suspension marker is passed through, and completion is reported as the
                // unit value.
                return result0 == ac.a_2.COROUTINE_SUSPENDED ? result0 : Vb.r_2.a;
            default:
                Object result1 = n0.b1_2.d(scope, new MainDispatchSuspendLambda(this.source, null), continuation);
                return result1 == ac.a_2.COROUTINE_SUSPENDED ? result1 : Vb.r_2.a;
        }
    }
}
