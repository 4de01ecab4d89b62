/*
 * Coroutine body that returns a stored value inside a new ResultBox. invoke passes the argument
 * through ValueBoxes.resultValue and then ValueBoxes.result before create stores it. invokeSuspend
 * applies resultValue to the stored value before boxing it. The body never suspends.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ValueWrapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    @Override
    public final Object invoke(Object result, Object continuation) {
        Object boxed = ValueBoxes.resultValue(result);
        return ((ValueWrapCoroutine) create(ValueBoxes.result(boxed), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ValueWrapCoroutine coroutine = new ValueWrapCoroutine(2, continuation);
        coroutine.value = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Object boxed = ValueBoxes.resultValue(value);
        return new ResultBox(boxed);
    }

    /**
     * arity goes straight to SuspendLambda, and create passes 2 to match the two-argument invoke.
     */
    public ValueWrapCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
