/*
 * Pointer-input handler that loops over gestures for a shared NavigationDrawerState.
 * awaitEachGesture starts the chosen routine again for each new gesture while the pointer scope is
 * active. Kind 0 runs RouteCollectJob.run, and any other kind runs
 * MainDispatchSuspendLambdaKt.awaitPressAndTrack.
 */
package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;

public final class GestureHandler implements PointerInputEventHandler {
    public final int kind;
    public final NavigationDrawerState source;

    public GestureHandler(NavigationDrawerState navigationDrawerState, int kind) {
        this.kind = kind;
        this.source = navigationDrawerState;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // Builds a new RouteCollectJob for each gesture, all around the same drawer state.
                Object result0 = ForEachGestureKt.awaitEachGesture(scope, (Function2) (eventScope, frame) -> new RouteCollectJob(this.source).run((AwaitPointerEventScope) eventScope, (Continuation) frame), continuation);
                // Passes the suspension marker through so the caller suspends. Any other result
                // means the gesture loop ended, and Unit is returned.
                return result0 == CoroutineSingletons.COROUTINE_SUSPENDED ? result0 : Unit.INSTANCE;
            default:
                Object result1 = ForEachGestureKt.awaitEachGesture(scope, (Function2) (eventScope, frame) -> MainDispatchSuspendLambdaKt.awaitPressAndTrack((AwaitPointerEventScope) eventScope, this.source, (Continuation) frame), continuation);
                return result1 == CoroutineSingletons.COROUTINE_SUSPENDED ? result1 : Unit.INSTANCE;
        }
    }
}
