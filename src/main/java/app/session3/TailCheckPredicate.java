/*
 * Suspend lambda that tests whether a given count reaches the threshold captured at construction,
 * answering without suspending.
 */
package app.session3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TailCheckPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public long trimmed;
    public final long $requiredLive;

    public TailCheckPredicate(long j, Continuation continuation) {
        super(2, continuation);
        this.$requiredLive = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        return ((TailCheckPredicate) create(longValue, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TailCheckPredicate tailCheckPredicate = new TailCheckPredicate(this.$requiredLive, continuation);
        // Any Number is accepted and narrowed with longValue, so a Double of 4.9 becomes 4.
        tailCheckPredicate.trimmed = ((Number) obj).longValue();
        return tailCheckPredicate;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The test is inclusive: with a threshold of 5, a value of 5 yields true and 4 yields
        // false.
        return this.trimmed >= this.$requiredLive;
    }
}
