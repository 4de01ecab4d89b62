/*
 * Coroutine body that, on each launch, sets the given state to false when enabled is false and
 * leaves it unchanged when enabled is true; it never suspends.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SchedulePopupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState state;

    public SchedulePopupCoroutine(boolean z, MutableState state, Continuation continuationImpl) {
        super(2, continuationImpl);
        this.enabled = z;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs its body once with Unit.
        SchedulePopupCoroutine coroutine = (SchedulePopupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SchedulePopupCoroutine(this.enabled, this.state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the resume value is rethrown before the state is touched.
        ResultKt.throwOnFailure(obj);
        // This body only ever turns the state off and never sets it to true.
        if (!this.enabled) {
            this.state.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
