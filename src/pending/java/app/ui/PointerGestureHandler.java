package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * mode picks which detector runs; timeoutMs and both states go to the gesture block.
 */
public final class PointerGestureHandler implements PointerInputEventHandler {
    public final int mode;
    public final long timeoutMs;
    public final O0.a0_2 first;
    public final O0.a0_2 second;

    public PointerGestureHandler(long j, O0.a0_2 mutableState, O0.a0_2 mutableState2, int i) {
        this.mode = i;
        this.timeoutMs = j;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(t1.u_2 pointerInputScope, Zb.d_2 continuation) {
        switch (this.mode) {
            case 0:
                long j = this.timeoutMs;
                O0.a0_2 mutableState = this.first;
                O0.a0_2 mutableState2 = this.second;
                // Any result other than COROUTINE_SUSPENDED becomes unit, so callers see only
                // suspended or done.
                Object co = n0.J1_2.f((t1.u_2) pointerInputScope, new GestureBlock(j, mutableState, mutableState2, 1), null, null, (Zb.d_2) continuation, 14);
                Object obj = ac.a_2.COROUTINE_SUSPENDED;
                if (co != obj) {
                    co = Vb.r_2.a;
                }
                if (co == obj) {
                    return co;
                }
                return Vb.r_2.a;
            default:
                // This branch passes first and second in swapped order compared with mode 0.
                O0.a0_2 mutableState3 = this.second;
                long j2 = this.timeoutMs;
                O0.a0_2 mutableState4 = this.first;
                Object redrawEvent = n0.b1_2.d((t1.u_2) pointerInputScope, new ZoomGestureCoroutine(j2, mutableState4, mutableState3, null), (Zb.d_2) continuation);
                Object obj2 = ac.a_2.COROUTINE_SUSPENDED;
                if (redrawEvent != obj2) {
                    redrawEvent = Vb.r_2.a;
                }
                if (redrawEvent == obj2) {
                    return redrawEvent;
                }
                return Vb.r_2.a;
        }
    }
}
