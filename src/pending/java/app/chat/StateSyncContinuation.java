package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that copies a source flag into a target flag, clearing the pending state on the
 * off-to-on transition.
 */
public final class StateSyncContinuation extends bc.i_2 implements Function2 {
    public final O0.a0_2 $targetFlag;
    public final O0.b1_2 $sourceFlag;
    public final O0.a0_2 $pendingState;

    public StateSyncContinuation(O0.a0_2 targetFlag, O0.b1_2 sourceFlag, O0.a0_2 pendingState, Zb.d_2 continuation) {
        super(2, continuation);
        this.$targetFlag = targetFlag;
        this.$sourceFlag = sourceFlag;
        this.$pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 scope = (Bd.B_2) obj;
        StateSyncContinuation continuation = (StateSyncContinuation) k((Zb.d_2) obj2, scope);
        Unit unit = Unit.INSTANCE;
        continuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        O0.b1_2 sourceFlag = this.$sourceFlag;
        O0.a0_2 pendingState = this.$pendingState;
        return new StateSyncContinuation(this.$targetFlag, sourceFlag, pendingState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        O0.a0_2 targetFlag = this.$targetFlag;
        boolean targetValue = (Boolean) targetFlag.getValue();
        O0.b1_2 sourceFlag = this.$sourceFlag;
        boolean sourceValue = (Boolean) sourceFlag.getValue();
        zd.g_2 shared = ChatDefaults.SHARED;
        // The pending value is cleared when the flag turns on.
        if (!targetValue && sourceValue) {
            this.$pendingState.setValue(null);
        }
        Boolean value = (Boolean) sourceFlag.getValue();
        value.booleanValue();
        // The target is always set to the source's current value, whether or not it changed.
        targetFlag.setValue(value);
        return Unit.INSTANCE;
    }
}
