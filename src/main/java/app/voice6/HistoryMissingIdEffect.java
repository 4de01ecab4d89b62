/*
 * Coroutine body that logs a navigation event and then pops the captured back stack entry, run
 * when a history detail has no id. create copies the entry into a new instance with the given
 * continuation, and invoke runs that copy at once with Unit; nothing suspends, so the pop happens
 * in the same step.
 */
package app.voice6;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HistoryMissingIdEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NavigationEntry history;

    public HistoryMissingIdEffect(NavigationEntry backStackEntry, Continuation continuation) {
        super(2, continuation);
        this.history = backStackEntry;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((HistoryMissingIdEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new HistoryMissingIdEffect(this.history, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        AppLogger.INSTANCE.infoNav("voice_history_detail_missing_id_pop");
        // The log line comes first, so it is written even if pop throws.
        this.history.pop();
        return Unit.INSTANCE;
    }
}
