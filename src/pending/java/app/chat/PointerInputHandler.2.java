// Kind 2 of the second file of PointerInputHandler (its kinds 0 and 1 are back in app/chat/PointerInputHandler.java as
// kinds 2 and 3): the constructor that sets it is called by no file, and it builds VoiceTaskWatcher, which no file holds.
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;

/**
 * Pointer handler. kind 0 and 1 detect taps with LayoutStateHandler variants 1 and 2, and kind 2
 * runs the VoiceTaskWatcher gesture.
 */
public final class PointerInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final Object third;

    public PointerInputHandler(LazyListState keyProvider, MutableState mutableState, MutableState mutableState2) {
        // This constructor always sets kind 2, so third holds the w_2 expected by the default
        // branch.
        this.kind = 2;
        this.third = keyProvider;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        switch (this.kind) {
            default:
                PointerInputScope pointerScope = (PointerInputScope) scope;
                // The threshold is 12 multiplied by pointerScope.c(). For example, a c() of 2.5
                // gives 30.
                float threshold = pointerScope.getDensity() * 12;
                Object gestureResult = ForEachGestureKt.awaitEachGesture(pointerScope, new VoiceTaskWatcher(threshold, this.first, this.second, null, (LazyListState) this.third), continuation);
                return gestureResult == CoroutineSingletons.COROUTINE_SUSPENDED ? gestureResult : Unit.INSTANCE;
        }
    }
}
