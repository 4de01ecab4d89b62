/*
 * Suspend function that takes a ResultUtilsKt wrapper and returns a CacheRow built from its value.
 * invoke unwraps the value, wraps it again in a new ResultUtilsKt, creates a fresh instance
 * holding that wrapper, and runs invokeSuspend, whose return becomes invoke's result.
 */
package app.chat;

import app.core.ResultUtilsKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WrapResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create before invokeSuspend runs; invokeSuspend casts it back to ResultUtilsKt to
     * read the value.
     */
    public Object result;

    public WrapResultCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object resultObject, Object continuationObject) {
        Object value = ((ResultUtilsKt) resultObject).value;
        // The CacheRow from invokeSuspend is returned directly, rather than being replaced by Unit
        // as in the other coroutine classes here.
        return ((WrapResultCoroutine) create(new ResultUtilsKt(value), (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        WrapResultCoroutine wrapResultCoroutine = new WrapResultCoroutine(2, continuation);
        wrapResultCoroutine.result = value;
        return wrapResultCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object outcome) {
        // A failed resume result is rethrown before the CacheRow is built.
        ResultKt.throwOnFailure(outcome);
        return new CacheRow(((ResultUtilsKt) this.result).value);
    }
}
