package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that clears the trigger state when loading is true and does nothing otherwise.
 */
public final class ResetFlagSuspend extends bc.i_2 implements Function2 {
    public final boolean $loading;
    public final O0.a0_2 $triggerState;

    public ResetFlagSuspend(boolean z, O0.a0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.$loading = z;
        this.$triggerState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of n is dropped and Unit is returned, since n never suspends.
        ResetFlagSuspend resetFlagSuspend = (ResetFlagSuspend) k((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        resetFlagSuspend.n(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new ResetFlagSuspend(this.$loading, this.$triggerState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // When loading is false the trigger state is left as it is.
        if (this.$loading) {
            this.$triggerState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
