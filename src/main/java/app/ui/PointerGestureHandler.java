/*
 * Pointer-input handler whose mode picks one of two gesture loops over the same timeoutMs and pair
 * of MutableStates. Mode 0 runs Compose's tap detector with a GestureBlock as the double-tap
 * callback and a press handler that returns at once. Any other mode runs
 * ZoomGestureCoroutineKt.zoomGestureCoroutine for each gesture through awaitEachGesture. Both
 * branches follow the Kotlin suspension protocol, returning COROUTINE_SUSPENDED while the loop
 * waits and Unit once it finishes.
 */
package app.ui;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;

public final class PointerGestureHandler implements PointerInputEventHandler {
    public final int mode;
    public final long timeoutMs;
    public final MutableState first;
    public final MutableState second;

    /**
     * mode is the last argument, and timeoutMs comes first.
     */
    public PointerGestureHandler(long j, MutableState mutableState, MutableState mutableState2, int i) {
        this.mode = i;
        this.timeoutMs = j;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.mode) {
            case 0:
                long j = this.timeoutMs;
                MutableState mutableState = this.first;
                MutableState mutableState2 = this.second;
                // detectTapGestures takes its callbacks in the order double-tap, long-press,
                // press, tap. Only double-tap (a GestureBlock with 1 as its last argument) and an
                // immediate press handler are given.
                Object co = TapGestureDetectorKt.detectTapGestures((PointerInputScope) pointerInputScope, new GestureBlock(j, mutableState, mutableState2, 1), null, (pressScope, pressOffset, pressCont) -> kotlin.Unit.INSTANCE, null, (Continuation) continuation);
                Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Any non-suspended result is replaced by Unit, so the caller never sees
                // detectTapGestures' own return value.
                if (co != obj) {
                    co = Unit.INSTANCE;
                }
                // Returning the marker hands suspension up to the caller's coroutine. Returning
                // Unit here instead would end the handler while detection was still pending.
                if (co == obj) {
                    return co;
                }
                return Unit.INSTANCE;
            default:
                MutableState mutableState3 = this.second;
                long j2 = this.timeoutMs;
                MutableState mutableState4 = this.first;
                // zoomGestureCoroutine receives timeoutMs, then first, then second, once per
                // gesture. The local names are swapped, but the order in the call is what matters.
                Object redrawEvent = ForEachGestureKt.awaitEachGesture((PointerInputScope) pointerInputScope, (Function2<AwaitPointerEventScope, Continuation<? super Unit>, Object>) (gestureScope, gestureContinuation) -> ZoomGestureCoroutineKt.zoomGestureCoroutine(j2, mutableState4, mutableState3, gestureScope, gestureContinuation), (Continuation) continuation);
                Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (redrawEvent != obj2) {
                    redrawEvent = Unit.INSTANCE;
                }
                // Same suspension handling as mode 0.
                if (redrawEvent == obj2) {
                    return redrawEvent;
                }
                return Unit.INSTANCE;
        }
    }
}
