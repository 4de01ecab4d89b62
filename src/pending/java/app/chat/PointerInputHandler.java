package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.bridge.StateUpdater;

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
    public PointerInputHandler(jc.n_2 function2, jc.a_2 function0, jc.a_2 function02, jc.n_2 function22) {
        this.kind = 0;
        this.content = function2;
        this.scope = function0;
        this.callback = function02;
        this.onLongClick = function22;
    }

    @Override
    public final Object invoke(t1.u_2 pointerInputScope, Zb.d_2 continuation) {
        switch (this.kind) {
            case 0:
                Object result = n0.b1_2.d(pointerInputScope, new PointerEventCollector((jc.n_2) this.content, (jc.a_2) this.scope, (jc.a_2) this.callback, (jc.n_2) this.onLongClick, null), continuation);
                // A finished call returns Unit; a suspended one passes the suspension marker back
                // so the caller can suspend too.
                if (result != ac.a_2.COROUTINE_SUSPENDED) {
                    return Vb.r_2.a;
                }
                return result;
            default:
                Object gestureResult = n0.J1_2.e(pointerInputScope, new z0.Y0_2((Bd.B_2) this.content, (O0.a0_2) this.onLongClick, (p0.l_2) this.scope, null), new StateUpdater((O0.a0_2) this.callback, 7), continuation);
                if (gestureResult != ac.a_2.COROUTINE_SUSPENDED) {
                    return Vb.r_2.a;
                }
                return gestureResult;
        }
    }

    /**
     * Kind 1: a coroutine scope, two mutable states and a list state for the second gesture
     * branch.
     */
    public PointerInputHandler(Bd.B_2 coroutineScope, O0.a0_2 mutableState, p0.l_2 listState, O0.a0_2 mutableState2) {
        this.kind = 1;
        this.content = coroutineScope;
        this.onLongClick = mutableState;
        this.scope = listState;
        this.callback = mutableState2;
    }
}
