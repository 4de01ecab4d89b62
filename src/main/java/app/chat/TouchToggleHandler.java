/*
 * Pointer input handler that runs an InitialStateResetter for each gesture in the pointer scope.
 * The resetter is built from the selected flag and the selection-active state.
 */
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.gestures.ForEachGestureKt;

public final class TouchToggleHandler implements PointerInputEventHandler {
    public final boolean $isSelected;
    public final MutableState $selectionActive$delegate;

    /**
     * The arguments come state first and flag second, the reverse of the field order.
     */
    public TouchToggleHandler(MutableState mutableState, boolean z) {
        this.$isSelected = z;
        this.$selectionActive$delegate = mutableState;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // One resetter is created per invoke and reused for every gesture. The suspension marker
        // is passed up, and Unit is returned once the gesture loop ends.
        InitialStateResetter resetter = new InitialStateResetter(this.$isSelected, this.$selectionActive$delegate);
        Object objD = ForEachGestureKt.awaitEachGesture(pointerInputScope, (gestureScope, gestureContinuation) -> resetter.run(gestureScope, gestureContinuation), continuation);
        if (objD == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objD;
        }
        return Unit.INSTANCE;
    }
}
