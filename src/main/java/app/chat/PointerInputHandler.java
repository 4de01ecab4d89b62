/*
 * Installs one of several pointer gesture loops on a PointerInputScope, chosen by a kind that each
 * constructor sets. Kinds 0 and 4 run awaitEachGesture with PointerEventCollector or
 * VoiceTaskWatcher. Kind 1 runs detectTapAndPress with a TextFieldPressGesture and a StateUpdater,
 * and kinds 2 and 3 run detectTapGestures with LayoutStateHandler. The four Object fields carry
 * different types for each kind, and invoke casts them back. Every branch returns the suspension
 * marker when its detector suspends and Unit otherwise.
 */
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
import androidx.compose.foundation.lazy.LazyListState;

public final class PointerInputHandler implements PointerInputEventHandler {
    /**
     * Takes values 0 to 4 from the constructors; kind 3 has no case label and runs the default
     * branch.
     */
    public final int kind;
    public final Object content;
    public final Object onLongClick;
    public final Object scope;
    public final Object callback;

    /**
     * Kind 0: the two Function2 values go to content and onLongClick, and the two Function0 values
     * go to scope and callback.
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
                // PointerEventCollector receives content, scope, callback and onLongClick in that
                // order, so the constructor's field mapping decides which handler fills each
                // position.
                Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new PointerEventCollector((Function2) this.content, (Function0) this.scope, (Function0) this.callback, (Function2) this.onLongClick, null), continuation);
                // Returning COROUTINE_SUSPENDED lets the caller suspend; any other completion is
                // reported as Unit.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
            case 1:
                // Passes a suspending TextFieldPressGesture built from the coroutine scope, the
                // onLongClick state and the interaction source, plus a StateUpdater over the
                // callback state with variant 7.
                Object gestureResult = TapGestureDetectorKt.detectTapAndPress(pointerInputScope, new TextFieldPressGesture((CoroutineScope) this.content, (MutableState) this.onLongClick, (MutableInteractionSource) this.scope, null), (Function1) new StateUpdater((MutableState) this.callback, 7), continuation);
                if (gestureResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return gestureResult;
            case 2:
                // The double-tap and long-press handlers are null and the press handler does
                // nothing, so only a tap reaches LayoutStateHandler variant 1.
                Object tapResult = TapGestureDetectorKt.detectTapGestures(pointerInputScope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new LayoutStateHandler((MutableState) this.content, (MutableState) this.onLongClick, (MutableState) this.scope, 1), continuation);
                return tapResult == CoroutineSingletons.COROUTINE_SUSPENDED ? tapResult : Unit.INSTANCE;
            case 4:
                // Casts to the type the parameter already has.
                PointerInputScope pointerScope = (PointerInputScope) pointerInputScope;
                // The threshold is 12 multiplied by the density. For example, a density of 2.5
                // gives 30.
                float threshold = pointerScope.getDensity() * 12;
                // VoiceTaskWatcher receives the list state, the scaled threshold and the two
                // states stored in content and onLongClick.
                Object gestureResult2 = ForEachGestureKt.awaitEachGesture(pointerScope, VoiceTaskWatcherKt.VoiceTaskWatcher((LazyListState) this.scope, threshold, (MutableState) this.content, (MutableState) this.onLongClick), continuation);
                return gestureResult2 == CoroutineSingletons.COROUTINE_SUSPENDED ? gestureResult2 : Unit.INSTANCE;
            default:
                // Handles kind 3 and any unmatched kind, using LayoutStateHandler variant 2
                // instead of 1.
                Object tapResult2 = TapGestureDetectorKt.detectTapGestures(pointerInputScope, null, null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, new LayoutStateHandler((MutableState) this.content, (MutableState) this.onLongClick, (MutableState) this.scope, 2), continuation);
                return tapResult2 == CoroutineSingletons.COROUTINE_SUSPENDED ? tapResult2 : Unit.INSTANCE;
        }
    }

    /**
     * Kind 1: the interaction source is stored in scope and the second state in callback.
     */
    public PointerInputHandler(CoroutineScope coroutineScope, MutableState mutableState, MutableInteractionSource listState, MutableState mutableState2) {
        this.kind = 1;
        this.content = coroutineScope;
        this.onLongClick = mutableState;
        this.scope = listState;
        this.callback = mutableState2;
    }

    /**
     * Kinds 2 and 3 (the second file's kinds 0 and 1): taps detected with LayoutStateHandler
     * variants 1 and 2 over three mutable states.
     */
    public PointerInputHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        // The offset of 2 keeps these kinds clear of 0 and 1; an i of 1 gives kind 3, which the
        // default branch handles.
        this.kind = i + 2;
        this.content = mutableState;
        this.onLongClick = mutableState2;
        this.scope = mutableState3;
        // Neither tap branch reads callback.
        this.callback = null;
    }

    /**
     * Kind 4 (the second file's kind 2): the VoiceTaskWatcher gesture over the list state and its two states.
     */
    public PointerInputHandler(LazyListState keyProvider, MutableState mutableState, MutableState mutableState2) {
        // This constructor always sets kind 4, so scope holds the LazyListState expected by that
        // branch.
        this.kind = 4;
        this.scope = keyProvider;
        this.content = mutableState;
        this.onLongClick = mutableState2;
        this.callback = null;
    }
}
