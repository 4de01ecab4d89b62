/*
 * A suspend lambda that takes a Boolean and returns it. invoke builds a fresh instance for each
 * call through create, which stores the argument, and invokeSuspend then returns that stored
 * value.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean result;

    public BooleanSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Boolean value = (Boolean) o;
        // Unboxing here makes a null argument fail with NullPointerException before any instance
        // is created.
        value.booleanValue();
        return ((BooleanSuspend) this.create(value, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        BooleanSuspend next = new BooleanSuspend(2, continuation);
        next.result = (Boolean) o;
        return next;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the coroutine resumed with a failure, so result is returned only on success.
        ResultKt.throwOnFailure(o);
        return this.result;
    }
}
