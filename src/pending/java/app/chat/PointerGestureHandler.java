package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Kind 0 runs the action after a delay gesture; kinds 1 to 3 pass it to the same gesture detector
 * under different lambda variants.
 */
public final class PointerGestureHandler implements PointerInputEventHandler {

    public final int kind;

    public final jc.a_2 action;

    public PointerGestureHandler(int kind, jc.a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(t1.u_2 pointerInputScope, Zb.d_2 continuation) {
        switch (this.kind) {
            case 0: {
                Object result = n0.b1_2.d(pointerInputScope, new DelayedAction(this.action, null), continuation);
                // The suspension marker is passed up so the caller suspends; any completed result
                // is reported as Unit.
                return result == ac.a_2.COROUTINE_SUSPENDED ? result : Vb.r_2.a;
            }
            case 1: {
                Object result = n0.J1_2.f(pointerInputScope, null, null, new C8.MultiActionLambda(11, this.action), continuation, 7);
                return result == ac.a_2.COROUTINE_SUSPENDED ? result : Vb.r_2.a;
            }
            case 2: {
                Object result = n0.J1_2.f(pointerInputScope, null, null, new C8.MultiActionLambda(12, this.action), continuation, 7);
                return result == ac.a_2.COROUTINE_SUSPENDED ? result : Vb.r_2.a;
            }
            default: {
                Object result = n0.J1_2.f(pointerInputScope, null, null, new C8.MultiActionLambda(13, this.action), continuation, 7);
                return result == ac.a_2.COROUTINE_SUSPENDED ? result : Vb.r_2.a;
            }
        }
    }
}
