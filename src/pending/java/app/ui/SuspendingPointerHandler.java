package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;

/**
 * Pointer-input handler whose behaviour is picked by kind; every kind runs the same detector call
 * and differs only in the KeyboardActionHandler variant passed on.
 */
public final class SuspendingPointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final FocusManager owner;

    public SuspendingPointerHandler(FocusManager modifierHolder, int kind) {
        this.kind = kind;
        this.owner = modifierHolder;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // Kinds 0 to 3 map to the same-numbered KeyboardActionHandler variant, and any other value
        // falls through to variant 4.
        switch (this.kind) {
            case 0:
                Object result0 = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new KeyboardActionHandler(this.owner, 0), continuation);
                // A suspended result must be handed back unchanged so the coroutine machinery can
                // resume later; any finished result collapses to the unit value.
                return result0 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result0;
            case 1:
                Object result1 = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new KeyboardActionHandler(this.owner, 1), continuation);
                return result1 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result1;
            case 2:
                Object result2 = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new KeyboardActionHandler(this.owner, 2), continuation);
                return result2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result2;
            case 3:
                Object result3 = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new KeyboardActionHandler(this.owner, 3), continuation);
                return result3 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result3;
            default:
                Object result4 = TapGestureDetectorKt.detectTapGestures(scope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new KeyboardActionHandler(this.owner, 4), continuation);
                return result4 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result4;
        }
    }
}
