package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend lambda of arity 4 whose body only checks the resumed result and finishes with Unit, so
 * it never suspends.
 */
public final class UnitSuspendLambda extends bc.i_2 implements jc.p_2 {
    @Override
    public final Object m(Object obj, Object obj2, Object obj3, Object obj4) {
        // A fresh instance is built per call so each invocation runs with its own continuation.
        UnitSuspendLambda unitSuspendLambda = new UnitSuspendLambda(4, (Continuation) obj4);
        Unit unit = Unit.INSTANCE;
        unitSuspendLambda.n(unit);
        return unit;
    }

    public UnitSuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows if the incoming result carries a failure; otherwise nothing else happens.
        V6.g_2.H(obj);
        return Unit.INSTANCE;
    }
}
