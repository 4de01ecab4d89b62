package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that only logs the sweep state and the basic_text renderer.
 */
public final class ActivitySweepLogAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;

    public ActivitySweepLogAction(boolean active, Continuation completion) {
        super(2, completion);
        this.active = active;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ActivitySweepLogAction activitySweepLogAction = (ActivitySweepLogAction) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        activitySweepLogAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActivitySweepLogAction(this.active, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The log line keeps a fixed key=value layout, which may matter to anything that parses
        // these logs.
        AppLogger.INSTANCE.infoState("qbot_activity_sweep active=" + this.active + " renderer=basic_text");
        return Unit.INSTANCE;
    }
}
