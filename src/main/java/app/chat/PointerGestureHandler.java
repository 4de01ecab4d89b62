/*
 * Pointer input handler that runs one action in response to gestures, with the gesture style
 * picked by kind. Kind 0 loops over each gesture with a DelayedAction that wraps the action. Kinds
 * 1, 2 and any other value detect taps and differ only in which MultiActionLambda variant (11, 12
 * or 13) wraps the action. Each case returns the suspension marker unchanged while the detector is
 * suspended, and Unit once it finishes.
 */
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;

public final class PointerGestureHandler implements PointerInputEventHandler {

    public final int kind;

    public final Function0 action;

    public PointerGestureHandler(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new DelayedAction(this.action, null), continuation);
                // Passing the marker through lets the caller suspend; any other result means the
                // gesture loop has ended.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                // Double-tap and long-press handlers are null and the press handler returns at
                // once, so only the tap callback reacts.
                Object result = TapGestureDetectorKt.detectTapGestures(pointerInputScope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new MultiActionLambda(11, this.action), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = TapGestureDetectorKt.detectTapGestures(pointerInputScope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new MultiActionLambda(12, this.action), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = TapGestureDetectorKt.detectTapGestures(pointerInputScope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new MultiActionLambda(13, this.action), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
