/*
 * Suspend predicate that reports whether an int is strictly greater than a fixed threshold,
 * without suspending.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IntThresholdPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int threshold;
    public int count;

    public IntThresholdPredicate(int threshold, Continuation completion) {
        super(2, completion);
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Any Number is accepted and narrowed with intValue, so a Long or Double is truncated
        // first.
        int intValue = ((Number) value).intValue();
        return ((IntThresholdPredicate) create(intValue, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        IntThresholdPredicate intThresholdPredicate = new IntThresholdPredicate(this.threshold, completion);
        // Stores the argument on the new instance so invokeSuspend can read it.
        intThresholdPredicate.count = ((Number) value).intValue();
        return intThresholdPredicate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Strict comparison: with threshold 3, a count of 3 gives false and 4 gives true.
        return Boolean.valueOf(this.count > this.threshold);
    }
}
