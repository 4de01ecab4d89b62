/*
 * Suspend lambda that takes a Boolean and completes with that same Boolean, without suspending.
 */
package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean state;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean value = (Boolean) obj;
        // Each call builds a fresh instance through create, so a captured value never leaks
        // between concurrent invocations.
        return ((BooleanPredicate) create(value, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanPredicate booleanPredicate = new BooleanPredicate(2, continuation);
        // Unboxing here throws NullPointerException if the argument is null.
        booleanPredicate.state = (Boolean) obj;
        return booleanPredicate;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // throwOnFailure rethrows if the coroutine was resumed with a failure, before the stored
        // value is returned.
        ResultKt.throwOnFailure($result);
        return this.state;
    }

    public BooleanPredicate(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
