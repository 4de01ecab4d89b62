/*
 * Supplies four shared pointer-input handlers, told apart only by kind 0 to 3, which is set when
 * the class loads. invoke chooses the gesture loop for the handler's kind. Kinds 0, 2 and 3 run a
 * per-gesture block through awaitEachGesture; kind 1 runs a single dispatch loop inside
 * awaitPointerEventScope. Each branch returns COROUTINE_SUSPENDED when its loop suspends and Unit
 * once it completes.
 */
package app.ui3;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;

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
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A new TaskListCollector is created on every invocation, whereas kind 2 fetches a
                // shared block from TaskFlowCollectorKt.
                Object tapResult = ForEachGestureKt.awaitEachGesture(scope, new TaskListCollector(), continuation);
                // The sentinel is passed through unchanged so that the caller suspends; any other
                // completed result is replaced with Unit.
                return tapResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : tapResult;
            case 1:
                Function2 mainDispatchLoop = MainDispatchLoopKt.getMainDispatchLoop();
                // Drag runs its loop through c1 on the scope cast to androidx.compose.ui.input.pointer.PointerInputScope, not through
                // androidx.compose.foundation.gestures.ForEachGestureKt.awaitEachGesture. This call fails if the scope is of any other type.
                Object dragResult = (((PointerInputScope) scope)).awaitPointerEventScope(mainDispatchLoop, continuation);
                return dragResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : dragResult;
            case 2:
                Object longPressResult = ForEachGestureKt.awaitEachGesture(scope, TaskFlowCollectorKt.getTaskFlowCollector(), continuation);
                return longPressResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : longPressResult;
            default:
                // The method reference adapts collectActiveTasks to the per-gesture block type
                // that awaitEachGesture expects.
                Object scrollResult = ForEachGestureKt.awaitEachGesture(scope, (Function2<AwaitPointerEventScope, Continuation<? super Unit>, Object>) CollectActiveTasksSuspendKt::collectActiveTasks, continuation);
                return scrollResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : scrollResult;
        }
    }
}
