package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.bridge.StateUpdater;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import kotlin.jvm.functions.Function1;
import androidx.compose.foundation.interaction.MutableInteractionSource;

/**
 * One handler class for two pointer gestures; kind picks the branch, and the Object fields hold
 * different types per kind.
 */
public final class PointerInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object content;
    public final Object onLongClick;
    public final Object scope;
    public final Object callback;

    /**
     * Kind 0: two two-argument lambdas and two no-argument lambdas for the PointerEventCollector
     * gesture.
     */
    public PointerInputHandler(Function2 function2, Function0 function0, Function0 function02, Function2 function22) {
        this.kind = 0;
        this.content = function2;
        this.scope = function0;
        this.callback = function02;
        this.onLongClick = function22;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new PointerEventCollector((Function2) this.content, (Function0) this.scope, (Function0) this.callback, (Function2) this.onLongClick, null), continuation);
                // A finished call returns Unit; a suspended one passes the suspension marker back
                // so the caller can suspend too.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
            default:
                Object gestureResult = TapGestureDetectorKt.detectTapAndPress(pointerInputScope, new TextFieldPressGesture((CoroutineScope) this.content, (MutableState) this.onLongClick, (MutableInteractionSource) this.scope, null), (Function1) new StateUpdater((MutableState) this.callback, 7), continuation);
                if (gestureResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return gestureResult;
        }
    }

    /**
     * Kind 1: a coroutine scope, two mutable states and a list state for the second gesture
     * branch.
     */
    public PointerInputHandler(CoroutineScope coroutineScope, MutableState mutableState, MutableInteractionSource listState, MutableState mutableState2) {
        this.kind = 1;
        this.content = coroutineScope;
        this.onLongClick = mutableState;
        this.scope = listState;
        this.callback = mutableState2;
    }
}
