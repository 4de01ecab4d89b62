/*
 * Coroutine body that logs one navigation line recording a task detail restored as a page, but
 * only when the captured enabled flag is true. invoke creates a fresh instance through create and
 * runs it at once, carrying only that flag across.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RestoreTelemetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;

    public RestoreTelemetryCoroutine(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((RestoreTelemetryCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RestoreTelemetryCoroutine(this.enabled, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // With enabled false the coroutine completes immediately with Unit and logs nothing.
        if (this.enabled) {
            AppLogger.INSTANCE.infoNav("qbot_task_detail event=restore presentation=page");
        }
        return Unit.INSTANCE;
    }
}
