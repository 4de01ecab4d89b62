package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Pointer input handler that forwards its stroke width, pointer state and drag callbacks to a
 * DragDismissGesture.
 */
public final class PointerDragHandler implements PointerInputEventHandler {
    public final float strokeWidth;
    public final t0.w_2 pointerState;
    public final O0.a0_2 onDragStart;
    public final O0.a0_2 onDragEnd;

    public PointerDragHandler(float f, t0.w_2 PointerState, O0.a0_2 OnDragStart, O0.a0_2 OnDragEnd) {
        this.strokeWidth = f;
        this.pointerState = PointerState;
        this.onDragStart = OnDragStart;
        this.onDragEnd = OnDragEnd;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // If the gesture suspends, the suspended marker must be returned unchanged so the
        // coroutine machinery can resume it later.
        Object objD = n0.b1_2.d(pointerInputScope, new DragDismissGesture(this.strokeWidth, this.onDragStart, this.onDragEnd, null, this.pointerState), continuation);
        if (objD == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objD;
        }
        return Unit.INSTANCE;
    }
}
