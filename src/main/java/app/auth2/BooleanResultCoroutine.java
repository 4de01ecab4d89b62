/*
 * Suspend lambda that receives a Boolean and completes with that same value; create copies the
 * argument into result, and invokeSuspend returns it boxed.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean result;

    public BooleanResultCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxes the first argument, so a null or non-Boolean value throws before the body runs.
        return ((BooleanResultCoroutine) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanResultCoroutine booleanResultCoroutine = new BooleanResultCoroutine(2, continuation);
        booleanResultCoroutine.result = ((Boolean) obj).booleanValue();
        return booleanResultCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A false argument yields Boolean.FALSE, a true one Boolean.TRUE.
        return Boolean.valueOf(result);
    }
}
