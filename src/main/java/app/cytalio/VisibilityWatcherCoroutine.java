/*
 * Coroutine body that calls LegalStateStore.onHidden once when the visible state reads false and
 * does nothing when it reads true; it never suspends.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class VisibilityWatcherCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visibleState;
    public final LegalStateStore controller;

    public VisibilityWatcherCoroutine(MutableState state, LegalStateStore store, Continuation continuationImpl) {
        super(2, continuationImpl);
        this.visibleState = state;
        this.controller = store;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs its body once with Unit.
        VisibilityWatcherCoroutine coroutine = (VisibilityWatcherCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VisibilityWatcherCoroutine(this.visibleState, this.controller, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs; a null value throws NullPointerException on
        // unboxing rather than counting as hidden.
        if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
            this.controller.onHidden();
        }
        return Unit.INSTANCE;
    }
}
