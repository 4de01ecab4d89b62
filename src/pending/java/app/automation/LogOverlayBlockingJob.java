package app.automation;

import app.diagnostics.AppLogger;
import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Logs whether the navigation overlay is ready, recorded under the automation_overlay blocking
 * tag.
 */
public final class LogOverlayBlockingJob extends SuspendLambda implements Function2 {
    public final NavigationController $overlay;

    public LogOverlayBlockingJob(NavigationController navigationController, Continuation continuation) {
        super(2, continuation);
        this.$overlay = navigationController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body once on a fresh copy; nothing suspends.
        LogOverlayBlockingJob logOverlayBlockingJob = (LogOverlayBlockingJob) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        logOverlayBlockingJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new LogOverlayBlockingJob(this.$overlay, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Reads isReady at the moment the job runs, so the log reflects the state then, not when
        // the job was created.
        AppLogger.instance.infoState("automation_overlay blocking=" + this.$overlay.isReady());
        return Unit.INSTANCE;
    }
}
