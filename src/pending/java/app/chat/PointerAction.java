package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * One shared handler type whose behaviour is picked by kind, so each pointer gesture has a single
 * preallocated instance.
 */
public final class PointerAction implements PointerInputEventHandler {
    // Selects which pointer handler this instance runs.
    public final int kind;
    public static final PointerAction tap = new PointerAction(0);
    public static final PointerAction drag = new PointerAction(1);
    public static final PointerAction longPress = new PointerAction(2);
    public static final PointerAction idle = new PointerAction(3);
    public static final PointerAction pan = new PointerAction(4);
    public static final PointerAction hover = new PointerAction(5);

    public PointerAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(t1.u_2 scope, Zb.d_2 continuation) {
        // Each branch either passes a suspension marker straight back to the coroutine machinery
        // or turns any completed result into Unit.
        switch (this.kind) {
            case 0:
                Object tapResult = ((t1.I_2) scope).c1(new MainThreadCallbackLoop(null), continuation);
                if (tapResult != ac.a_2.COROUTINE_SUSPENDED) {
                    tapResult = Vb.r_2.a;
                }
                return tapResult == ac.a_2.COROUTINE_SUSPENDED ? tapResult : Vb.r_2.a;
            case 1:
                Object dragResult = ((t1.I_2) scope).c1(new MainDispatchLoop(null), continuation);
                if (dragResult != ac.a_2.COROUTINE_SUSPENDED) {
                    dragResult = Vb.r_2.a;
                }
                return dragResult == ac.a_2.COROUTINE_SUSPENDED ? dragResult : Vb.r_2.a;
            case 2:
                Object longPressResult = ((t1.I_2) scope).c1(new MainDispatchLoop2(null), continuation);
                if (longPressResult != ac.a_2.COROUTINE_SUSPENDED) {
                    longPressResult = Vb.r_2.a;
                }
                return longPressResult == ac.a_2.COROUTINE_SUSPENDED ? longPressResult : Vb.r_2.a;
            // Kind 3 installs no handler and finishes at once.
            case 3:
                return Vb.r_2.a;
            case 4:
                Object panResult = n0.J1_2.f(scope, null, null, new LambdaDispatcher2(25), continuation, 7);
                if (panResult != ac.a_2.COROUTINE_SUSPENDED) {
                    panResult = Vb.r_2.a;
                }
                return panResult == ac.a_2.COROUTINE_SUSPENDED ? panResult : Vb.r_2.a;
            // Any kind outside 0 to 4 falls through to the hover collector, not only 5.
            default:
                Object hoverResult = ((t1.I_2) scope).c1(new SessionStateCollector(null), continuation);
                if (hoverResult != ac.a_2.COROUTINE_SUSPENDED) {
                    hoverResult = Vb.r_2.a;
                }
                return hoverResult == ac.a_2.COROUTINE_SUSPENDED ? hoverResult : Vb.r_2.a;
        }
    }
}
