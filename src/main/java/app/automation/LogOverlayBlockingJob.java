/*
 * Coroutine body that logs one info-state line, "automation_overlay blocking=" followed by true or
 * false, taken from the captured NavigationController's isReady.
 */
package app.automation;

import app.diagnostics.AppLogger;
import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogOverlayBlockingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavigationController $overlay;

    public LogOverlayBlockingJob(NavigationController navigationController, Continuation continuation) {
        super(2, continuation);
        this.$overlay = navigationController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a copy through create and runs the body at once. Nothing suspends, so the
        // return is Unit.
        LogOverlayBlockingJob logOverlayBlockingJob = (LogOverlayBlockingJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logOverlayBlockingJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogOverlayBlockingJob(this.$overlay, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // isReady is evaluated when the body runs, not when the job is built, so the log reflects
        // readiness at that moment, recorded under the key blocking.
        AppLogger.INSTANCE.infoState("automation_overlay blocking=" + this.$overlay.isReady());
        return Unit.INSTANCE;
    }
}
