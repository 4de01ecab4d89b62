/*
 * Suspend function of one Boolean that returns that same Boolean boxed. create stores the unboxed
 * argument in value on a fresh instance with arity 2, and invokeSuspend hands it back without
 * suspending.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagSuspendLambda extends SuspendLambda implements Function2<Boolean, Continuation, Object> {
    public boolean value;

    public FlagSuspendLambda(int i, Continuation continuation) {
        // The arity comes from the caller here, while create always passes 2.
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, continuation);
        // Casts and unboxes the argument, so a null or non-Boolean argument throws at this point.
        lambda.value = ((Boolean) obj).booleanValue();
        return lambda;
    }

    @Override
    public final Object invoke(Boolean bool, Continuation continuation) {
        return ((FlagSuspendLambda) create(bool, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.value);
    }
}
