/*
 * Stateless singleton pointer-input handler. It runs a FlowCollectJob block inside
 * awaitPointerEventScope.
 */
package app.benefits;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;

// Pointer input handler
public final class PointerInputHandlerImpl implements PointerInputEventHandler {

    public static final PointerInputHandlerImpl INSTANCE = new PointerInputHandlerImpl();

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // A fresh block is made for each invocation, built with a null argument.
        FlowCollectJob flowCollectJob = new FlowCollectJob(null);
        PointerInputScope node = (PointerInputScope) scope;

        Object result = node.awaitPointerEventScope(flowCollectJob, continuation);

        // The COROUTINE_SUSPENDED marker must pass back unchanged so the caller suspends. A
        // completed value is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
