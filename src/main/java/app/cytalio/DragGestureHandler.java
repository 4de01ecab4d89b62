/*
 * Installs a per-gesture drag tracker on a pointer input scope when dragging is allowed. invoke
 * checks the fixed enabled flag and the current value of enabledState. Only when enabled is true
 * and that state reads false does it hand awaitEachGesture a RowSwipeSettler, built from the start
 * point, the slop and the offset and scale states.
 */
package app.cytalio;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.theme.ColorToken;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.gestures.ForEachGestureKt;

public final class DragGestureHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final MutableState enabledState;
    public final float startX;
    public final float startY;
    public final MutableFloatState slop;
    public final MutableState offsetState;
    public final MutableState scaleState;

    public DragGestureHandler(boolean enabled, MutableState enabledState, float startX, float startY, MutableFloatState slop, MutableState offsetState, MutableState scaleState) {
        this.enabled = enabled;
        this.enabledState = enabledState;
        this.startX = startX;
        this.startY = startY;
        this.slop = slop;
        this.offsetState = offsetState;
        this.scaleState = scaleState;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
        if (this.enabled) {
            ColorToken colorToken = QbotListItems.swipeRevealState;
            // enabledState is read once per invoke, so a later change takes effect only when the
            // handler is invoked again.
            if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
                RowSwipeSettler settler = new RowSwipeSettler(this.enabled, this.startX, this.startY, this.slop, this.offsetState, this.scaleState, null);
                Object detectDrag = ForEachGestureKt.awaitEachGesture(pointerScope, settler, continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A suspended gesture loop is reported upward as COROUTINE_SUSPENDED; any other
                // result is dropped and Unit is returned instead.
                if (detectDrag == coroutineSingletons) {
                    return coroutineSingletons;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
