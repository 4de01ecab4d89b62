package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that only logs whether loading is active and does no other work.
 */
public final class LoadingLogAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;

    public LoadingLogAction(boolean active, Continuation completion) {
        super(2, completion);
        this.active = active;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        // A fresh copy is built for each call so that the captured flag travels with the new
        // completion.
        LoadingLogAction loadingLogAction = (LoadingLogAction) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loadingLogAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadingLogAction(this.active, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppLogger.INSTANCE.infoState("qbot_activity_loading active=" + this.active);
        return Unit.INSTANCE;
    }
}
