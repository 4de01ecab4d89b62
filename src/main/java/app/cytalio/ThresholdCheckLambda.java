/*
 * Runs as a coroutine body that reports whether an int exceeds a captured threshold. invoke
 * unboxes its first argument, and create places that number in the value field of a fresh copy.
 * invokeSuspend then returns the strict comparison, boxed as a Boolean.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ThresholdCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public int value;
    public final int threshold;

    public ThresholdCheckLambda(int threshold, Continuation completion) {
        super(2, completion);
        this.threshold = threshold;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        // A first argument that is not a Number throws ClassCastException here.
        int intValue = ((Number) arg1).intValue();
        return ((ThresholdCheckLambda) create(intValue, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ThresholdCheckLambda lambda = new ThresholdCheckLambda(this.threshold, continuation);
        lambda.value = ((Number) obj).intValue();
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The test is strictly greater: with threshold 3, a value of 5 gives true and a value of 3
        // gives false.
        return Boolean.valueOf(this.value > this.threshold);
    }
}
