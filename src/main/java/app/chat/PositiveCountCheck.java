/*
 * Suspend predicate that takes an int count and returns Boolean true when the count is above zero;
 * zero and negative values give false.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class PositiveCountCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public int count;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PositiveCountCheck) create(((Number)obj).intValue(), (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a new instance holding the count unboxed from the first argument, so no
        // state carries over between calls; for example, 3 yields true and 0 yields false.
        PositiveCountCheck check = new PositiveCountCheck(2, continuation);
        check.count = ((Number)obj).intValue();
        return check;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return count > 0;
    }

    public PositiveCountCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
