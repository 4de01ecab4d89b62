package app.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Shared pointer input handlers, one instance for each gesture kind. The handler is chosen by
 * kind, where 0 is tap, 1 is drag, 2 is long press and any other value is scroll.
 */
public final class GestureHandlers implements PointerInputEventHandler {
    public static final GestureHandlers dragHandler;
    public static final GestureHandlers longPressHandler;
    public static final GestureHandlers scrollHandler;
    public static final GestureHandlers tapHandler;
    public final int kind;

    static {
        GestureHandlers tap = new GestureHandlers(0);
        tapHandler = tap;
        GestureHandlers drag = new GestureHandlers(1);
        dragHandler = drag;
        GestureHandlers longPress = new GestureHandlers(2);
        longPressHandler = longPress;
        GestureHandlers scroll = new GestureHandlers(3);
        scrollHandler = scroll;
    }

    public GestureHandlers(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(t1.u_2 scope, Zb.d_2 continuation) {
        switch (this.kind) {
            case 0:
                Object tapResult = n0.b1_2.d(scope, new AppContext(null), continuation);
                // A suspended result is handed back as is, so the caller can resume later. Any
                // completed result is collapsed to Unit.
                return tapResult != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : tapResult;
            case 1:
                MainDispatchLoop mainDispatchLoop = new MainDispatchLoop(null);
                // Drag runs its loop through c1 on the scope cast to t1.I_2, not through
                // n0.b1_2.d. This call fails if the scope is of any other type.
                Object dragResult = ((t1.I_2) scope).c1(mainDispatchLoop, continuation);
                return dragResult != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : dragResult;
            case 2:
                Object longPressResult = n0.b1_2.d(scope, new TaskFlowCollector(null), continuation);
                return longPressResult != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : longPressResult;
            default:
                Object scrollResult = n0.b1_2.d(scope, new CollectActiveTasksSuspend(null), continuation);
                return scrollResult != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : scrollResult;
        }
    }
}
