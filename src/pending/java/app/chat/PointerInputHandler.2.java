package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import Zb.Continuation;
import ac.CoroutineSingletons;
import O0.MutableState;
import Vb.Unit;
import n0.J1_2;
import n0.b1_2;
import t0.w_2;
import t1.I_2;
import t1.PointerInputScope;

/**
 * Pointer handler. kind 0 and 1 detect taps with LayoutStateHandler variants 1 and 2, and kind 2
 * runs the VoiceTaskWatcher gesture.
 */
public final class PointerInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final Object third;

    public PointerInputHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.first = mutableState;
        this.second = mutableState2;
        // third must be a MutableState for kind 0 and 1, because it is cast to one when invoked.
        this.third = mutableState3;
    }

    public PointerInputHandler(w_2 keyProvider, MutableState mutableState, MutableState mutableState2) {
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
            case 0:
                Object tapResult = J1_2.f(scope, null, null, new LayoutStateHandler(this.first, this.second, (MutableState) this.third, 1), continuation, 7);
                // COROUTINE_SUSPENDED is returned unchanged so the caller suspends. Any completed
                // result becomes Unit.
                return tapResult == CoroutineSingletons.COROUTINE_SUSPENDED ? tapResult : Unit.a;
            case 1:
                Object tapResult2 = J1_2.f(scope, null, null, new LayoutStateHandler(this.first, this.second, (MutableState) this.third, 2), continuation, 7);
                return tapResult2 == CoroutineSingletons.COROUTINE_SUSPENDED ? tapResult2 : Unit.a;
            default:
                I_2 pointerScope = (I_2) scope;
                // The threshold is 12 multiplied by pointerScope.c(). For example, a c() of 2.5
                // gives 30.
                float threshold = pointerScope.c() * 12;
                Object gestureResult = b1_2.d(pointerScope, new VoiceTaskWatcher(threshold, this.first, this.second, null, (w_2) this.third), continuation);
                return gestureResult == CoroutineSingletons.COROUTINE_SUSPENDED ? gestureResult : Unit.a;
        }
    }
}
