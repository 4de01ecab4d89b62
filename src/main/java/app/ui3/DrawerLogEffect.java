/*
 * Coroutine body that writes one navigation log line with the drawer placement and readiness; for
 * example, ready false gives a message ending in "ready=false". invoke copies the lambda through
 * create with the given continuation and runs invokeSuspend at once, which never suspends, so the
 * log line is written before invoke returns.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import app.ui.LayoutMode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DrawerLogEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LayoutMode placement;
    public final boolean ready;

    public DrawerLogEffect(LayoutMode placement, boolean ready, Continuation continuation) {
        super(2, continuation);
        this.placement = placement;
        this.ready = ready;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        DrawerLogEffect effect = (DrawerLogEffect) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies placement and ready into a fresh instance, so each run has its own continuation.
        return new DrawerLogEffect(placement, ready, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String message = "navigation_drawer placement=" + placement + " ready=" + ready;
        AppLogger.INSTANCE.infoNav(message);
        return Unit.INSTANCE;
    }
}
