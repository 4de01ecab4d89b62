/*
 * Coroutine body that records exposure of two half-screen controls, close and expand, but only
 * when expanded is true and a tracker was supplied. invoke creates a fresh instance through create
 * and runs invokeSuspend once synchronously, returning Unit. create copies the flag and tracker
 * into an instance bound to the new continuation.
 */
package app.ui3;

import app.cytalio.QbotHalfScreenTracker;
import app.cytalio.TelemetryTracker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HalfScreenExposureLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean expanded;
    public final QbotHalfScreenTracker controlState;

    public HalfScreenExposureLogger(boolean expanded, QbotHalfScreenTracker qbotHalfScreenTracker, Continuation continuation) {
        super(2, continuation);
        this.expanded = expanded;
        this.controlState = qbotHalfScreenTracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        HalfScreenExposureLogger continuation = (HalfScreenExposureLogger) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HalfScreenExposureLogger(expanded, controlState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any tracking happens.
        ResultKt.throwOnFailure(obj);
        if (expanded) {
            QbotHalfScreenTracker qbotHalfScreenTracker = controlState;
            // A null tracker skips tracking silently, even when the view is expanded.
            if (qbotHalfScreenTracker != null) {
                TelemetryTracker telemetryTracker = qbotHalfScreenTracker.tracker;
                // Each control label is passed both as the second argument and to buildParams, so
                // the two events share a name and differ only by label.
                telemetryTracker.trackOnce("qbot_half_screen_control_exposure", "close_button", qbotHalfScreenTracker.buildParams("close_button"));
                telemetryTracker.trackOnce("qbot_half_screen_control_exposure", "expand_button", qbotHalfScreenTracker.buildParams("expand_button"));
            }
        }
        return Unit.INSTANCE;
    }
}
