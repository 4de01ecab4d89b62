/*
 * A two-argument suspend lambda that ignores its inputs and always yields
 * TriggerReason.NETWORK_CHANGE. invoke unboxes the first argument as a Boolean, builds a fresh
 * instance through create and runs it at once.
 */
package app.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PollPairingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public PollPairingContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The Boolean cast throws for a non-Boolean or null value, even though create then drops
        // it.
        return ((PollPairingContinuation) this.create(((Boolean) value).booleanValue(), (Continuation) completion)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PollPairingContinuation(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure.
        ResultKt.throwOnFailure(result);
        return TriggerReason.NETWORK_CHANGE;
    }
}
