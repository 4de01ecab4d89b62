package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer-input handler whose behaviour is picked by kind; every kind runs the same detector call
 * and differs only in the KeyboardActionHandler variant passed on.
 */
public final class SuspendingPointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final f1.i_2 owner;

    public SuspendingPointerHandler(f1.i_2 modifierHolder, int kind) {
        this.kind = kind;
        this.owner = modifierHolder;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(t1.u_2 scope, Zb.d_2 continuation) {
        // Kinds 0 to 3 map to the same-numbered KeyboardActionHandler variant, and any other value
        // falls through to variant 4.
        switch (this.kind) {
            case 0:
                Object result0 = n0.J1_2.f(scope, null, null, new KeyboardActionHandler(this.owner, 0), continuation, 7);
                // A suspended result must be handed back unchanged so the coroutine machinery can
                // resume later; any finished result collapses to the unit value.
                return result0 != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : result0;
            case 1:
                Object result1 = n0.J1_2.f(scope, null, null, new KeyboardActionHandler(this.owner, 1), continuation, 7);
                return result1 != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : result1;
            case 2:
                Object result2 = n0.J1_2.f(scope, null, null, new KeyboardActionHandler(this.owner, 2), continuation, 7);
                return result2 != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : result2;
            case 3:
                Object result3 = n0.J1_2.f(scope, null, null, new KeyboardActionHandler(this.owner, 3), continuation, 7);
                return result3 != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : result3;
            default:
                Object result4 = n0.J1_2.f(scope, null, null, new KeyboardActionHandler(this.owner, 4), continuation, 7);
                return result4 != ac.a_2.COROUTINE_SUSPENDED ? Vb.r_2.a : result4;
        }
    }
}
