/*
 * Coroutine body that logs, at INFO level under a fixed state tag, whether the composer surface is
 * floating, and does nothing else.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ComposerSurfaceLogTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean floating;

    public ComposerSurfaceLogTask(boolean floating, Continuation completion) {
        super(2, completion);
        this.floating = floating;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke makes a fresh instance bound to the given completion and runs its body at once
        // with Unit. It returns Unit whatever the body returns.
        ComposerSurfaceLogTask task = (ComposerSurfaceLogTask) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ComposerSurfaceLogTask(this.floating, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value is a failed Result; from invoke the value is always Unit.
        ResultKt.throwOnFailure(result);
        // The value logged is the floating field.
        String msg = "composer_surface floating=" + this.floating;
        AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.State", msg, null);
        return Unit.INSTANCE;
    }
}
