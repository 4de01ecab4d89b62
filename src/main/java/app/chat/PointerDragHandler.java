/*
 * Pointer input handler that runs a DragDismissGesture for each gesture in the pointer scope. The
 * gesture receives the stroke width, the drag start and end states and the lazy list state. invoke
 * returns the suspension marker while awaitEachGesture is suspended, and Unit once it completes.
 */
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.State;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.gestures.ForEachGestureKt;

public final class PointerDragHandler implements PointerInputEventHandler {
    public final float strokeWidth;
    public final LazyListState pointerState;
    public final State onDragStart;
    public final State onDragEnd;

    public PointerDragHandler(float f, LazyListState PointerState, State OnDragStart, State OnDragEnd) {
        this.strokeWidth = f;
        this.pointerState = PointerState;
        this.onDragStart = OnDragStart;
        this.onDragEnd = OnDragEnd;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // One gesture object is built per invoke and reused for every gesture. Its fourth argument
        // is null, and the arguments come in a different order from the fields.
        Object objD = ForEachGestureKt.awaitEachGesture(pointerInputScope, new DragDismissGesture(this.strokeWidth, this.onDragStart, this.onDragEnd, null, this.pointerState), continuation);
        if (objD == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objD;
        }
        return Unit.INSTANCE;
    }
}
