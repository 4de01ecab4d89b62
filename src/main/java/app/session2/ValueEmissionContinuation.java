/*
 * A suspend lambda that returns its first argument unchanged: create stores that argument in a
 * fresh instance, and invokeSuspend hands it back after rethrowing any failure.
 */
package app.session2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ValueEmissionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object value;

    /**
     * The int is the lambda's arity, and create always passes 2.
     */
    public ValueEmissionContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a Continuation, or the cast throws.
        return ((ValueEmissionContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ValueEmissionContinuation pageLoadContinuation = new ValueEmissionContinuation(2, continuation);
        pageLoadContinuation.value = obj;
        return pageLoadContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return value;
    }
}
