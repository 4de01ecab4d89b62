/*
 * A two-argument suspend lambda that ignores its inputs and always yields
 * TriggerReason.LIFECYCLE_CHANGE. invoke builds a fresh instance through create and runs it
 * immediately.
 */
package app.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CreatePairingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public CreatePairingContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value is passed on without a cast, so any object is accepted; create discards it.
        return ((CreatePairingContinuation) this.create(value, (Continuation) completion)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CreatePairingContinuation(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure.
        ResultKt.throwOnFailure(result);
        return TriggerReason.LIFECYCLE_CHANGE;
    }
}
