package app.cytalio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Suspend predicate: true only when the passed int is strictly greater than threshold.
 */
public final class ThresholdCheckLambda extends bc.i_2 implements Function2 {
    public int value;
    public final int threshold;

    public ThresholdCheckLambda(int threshold, Continuation completion) {
        super(2, completion);
        this.threshold = threshold;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        int intValue = ((Number) arg1).intValue();
        return ((ThresholdCheckLambda) k((Continuation) arg2, intValue)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        ThresholdCheckLambda lambda = new ThresholdCheckLambda(this.threshold, continuation);
        // The argument is copied into value on the new instance that n reads.
        lambda.value = ((Number) obj).intValue();
        return lambda;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // Equal values give false, for example 5 against threshold 5.
        return Boolean.valueOf(this.value > this.threshold);
    }
}
