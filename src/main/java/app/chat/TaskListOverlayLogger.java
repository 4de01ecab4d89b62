/*
 * Coroutine body that logs whether a navigation overlay is blocking. invoke creates a new instance
 * through create and runs its body once with Unit. The body has no suspension point, so the line
 * is logged before invoke returns.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TaskListOverlayLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavigationController overlay;

    public TaskListOverlayLogger(NavigationController overlay, Continuation completion) {
        super(2, completion);
        this.overlay = overlay;
    }

    @Override // Function2
    public final Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        TaskListOverlayLogger logger = (TaskListOverlayLogger) create(coroutineScope, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TaskListOverlayLogger(this.overlay, completion);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        // isBlocking is read when the body runs and produces, for example, task_list_overlay
        // blocking=true. A failed outcome is rethrown first, and then nothing is logged.
        String message = "task_list_overlay blocking=" + this.overlay.isBlocking();
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
