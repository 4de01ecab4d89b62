/*
 * Shared pointer input handler that runs awaitEachGesture on the given scope. It creates one
 * CancelJobsCollector per invoke and passes it as the block run for each gesture.
 */
package app.settings;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerDispatchHandler implements PointerInputEventHandler {

    public static final PointerDispatchHandler INSTANCE = new PointerDispatchHandler();

    @Override
    public Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
        Object pointerInput = ForEachGestureKt.awaitEachGesture(pointerInputScope, new CancelJobsCollector(null), continuation);
        // Passes the suspension marker up so the caller suspends; any completed result is reported
        // as Unit.
        if (pointerInput == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return pointerInput;
        }
        return Unit.INSTANCE;
    }
}
