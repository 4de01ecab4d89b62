/*
 * Clears a state holder once its source is ready. invoke makes a fresh copy through create and
 * runs it, and the body sets the state to null only when source.keyProvider.isReady() returns
 * true.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.MutableState;
import app.state.DiffFlowCollector;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalResetSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DiffFlowCollector source;
    public final MutableState state;

    public ConditionalResetSuspend(
            final DiffFlowCollector source,
            final MutableState state,
            final Continuation continuation
    ) {
        super(2, continuation);
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        final ConditionalResetSuspend next = (ConditionalResetSuspend) create(scope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so its return is dropped and Unit is returned in its
        // place.
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        return new ConditionalResetSuspend(source, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the readiness check.
        ResultKt.throwOnFailure(result);
        // When the source is not ready, the state keeps its current value; a later run may clear
        // it.
        if (this.source.keyProvider.isReady()) {
            this.state.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
