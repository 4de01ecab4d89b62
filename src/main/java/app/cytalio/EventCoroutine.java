/*
 * Coroutine body that reports one page view: it sends eventName to the tracker's trackPage with an
 * empty property map and finishes without suspending.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TelemetryTracker tracker;
    public final String eventName;

    public EventCoroutine(TelemetryTracker tracker, String eventName, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.eventName = eventName;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        // create builds a fresh instance bound to the given continuation, so each call runs on its
        // own copy; the scope argument is not kept.
        EventCoroutine eventCoroutine = (EventCoroutine) create(coroutineScope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend runs to completion inside this call, so invoke returns Unit directly
        // rather than a suspension marker.
        eventCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new EventCoroutine(this.tracker, this.eventName, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failed prior result is rethrown here, so no page event is tracked in that case.
        ResultKt.throwOnFailure(result);
        this.tracker.trackPage(this.eventName, kotlin.collections.MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
