/*
 * Six shared PointerInputEventHandler instances, each picking its pointer behaviour by kind. Kinds
 * 0, 1, 2 and any value above 4 run a fresh loop object inside awaitPointerEventScope, kind 4 runs
 * detectTapGestures, and kind 3 returns at once. Every branch turns a finished result into Unit
 * but hands the suspension marker back unchanged, so the caller's coroutine suspends instead of
 * treating the call as done.
 */
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;

public final class PointerAction implements PointerInputEventHandler {
    // Selects which pointer handler this instance runs.
    public final int kind;
    /**
     * Kind values 0 to 5 are assigned in declaration order; hover, the only instance with 5,
     * reaches the default branch.
     */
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
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A new loop object is made on each invocation, so each run starts with its own
                // instance.
                Object tapResult = (((PointerInputScope) scope)).awaitPointerEventScope(new MainThreadCallbackLoop(null), continuation);
                // If awaitPointerEventScope returned COROUTINE_SUSPENDED, it is passed back
                // untouched; any other value is replaced by Unit before the return.
                if (tapResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    tapResult = Unit.INSTANCE;
                }
                return tapResult == CoroutineSingletons.COROUTINE_SUSPENDED ? tapResult : Unit.INSTANCE;
            case 1:
                Object dragResult = (((PointerInputScope) scope)).awaitPointerEventScope(new MainDispatchLoop(null), continuation);
                if (dragResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    dragResult = Unit.INSTANCE;
                }
                return dragResult == CoroutineSingletons.COROUTINE_SUSPENDED ? dragResult : Unit.INSTANCE;
            case 2:
                Object longPressResult = (((PointerInputScope) scope)).awaitPointerEventScope(new MainDispatchLoop2(null), continuation);
                if (longPressResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    longPressResult = Unit.INSTANCE;
                }
                return longPressResult == CoroutineSingletons.COROUTINE_SUSPENDED ? longPressResult : Unit.INSTANCE;
            case 3:
                // idle does no pointer work and completes immediately without suspending.
                return Unit.INSTANCE;
            case 4:
                // Handlers for double tap and long press are null, so detectTapGestures reacts
                // only to presses and taps. Presses return Unit at once, and taps go to a
                // LambdaDispatcher2 made with 25.
                Object panResult = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, (kotlin.jvm.functions.Function1) new LambdaDispatcher2(25), continuation);
                if (panResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    panResult = Unit.INSTANCE;
                }
                return panResult == CoroutineSingletons.COROUTINE_SUSPENDED ? panResult : Unit.INSTANCE;
            default:
                // Among the shared instances, only kind 5 lands here; any other out-of-range kind
                // built directly would land here too.
                Object hoverResult = (((PointerInputScope) scope)).awaitPointerEventScope(new InitialPassConsumeLoop(null), continuation);
                if (hoverResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    hoverResult = Unit.INSTANCE;
                }
                return hoverResult == CoroutineSingletons.COROUTINE_SUSPENDED ? hoverResult : Unit.INSTANCE;
        }
    }
}
