package app.cytalio;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.theme.ColorToken;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Installs drag detection only when enabled and enabledState is currently false.
 */
public final class DragGestureHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final O0.a0_2 enabledState;
    public final float startX;
    public final float startY;
    public final O0.f0_2 slop;
    public final O0.a0_2 offsetState;
    public final O0.a0_2 scaleState;

    public DragGestureHandler(boolean enabled, O0.a0_2 enabledState, float startX, float startY, O0.f0_2 slop, O0.a0_2 offsetState, O0.a0_2 scaleState) {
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
        // When disabled, returns Unit at once and no gesture is tracked.
        if (this.enabled) {
            ColorToken colorToken = QbotListItems.swipeRevealState;
            if (!((Boolean) this.enabledState.getValue()).booleanValue()) {
                RowSwipeSettler settler = new RowSwipeSettler(this.enabled, this.startX, this.startY, this.slop, this.offsetState, this.scaleState, null);
                // Suspends until detection finishes; only the suspended marker is propagated,
                // other results become Unit.
                Object detectDrag = n0.b1_2.d(pointerScope, settler, continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (detectDrag == coroutineSingletons) {
                    return coroutineSingletons;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
