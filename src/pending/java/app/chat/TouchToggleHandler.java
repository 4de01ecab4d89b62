package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Pointer input handler that runs InitialStateResetter using the selection flag and
 * selection-active state.
 */
public final class TouchToggleHandler implements PointerInputEventHandler {
    public final boolean $isSelected;
    public final O0.a0_2 $selectionActive$delegate;

    public TouchToggleHandler(O0.a0_2 mutableState, boolean z) {
        this.$isSelected = z;
        this.$selectionActive$delegate = mutableState;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // The suspended marker must be passed back unchanged for the gesture coroutine to resume.
        Object objD = n0.b1_2.d(pointerInputScope, new InitialStateResetter(this.$isSelected, this.$selectionActive$delegate, (Continuation) null), continuation);
        if (objD == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objD;
        }
        return Unit.INSTANCE;
    }
}
