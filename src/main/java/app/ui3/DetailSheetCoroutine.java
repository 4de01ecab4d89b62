/*
 * Coroutine body that marks a detail sheet as opening, at most once. When the first state flag is
 * true and the second is still false, it sets the second to true and logs an INFO navigation
 * event. invoke builds a fresh copy through create and runs it immediately, so each launch starts
 * from the same two captured states.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DetailSheetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flagA;
    public final MutableState flagB;

    public DetailSheetCoroutine(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.flagA = mutableState;
        this.flagB = mutableState2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((DetailSheetCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DetailSheetCoroutine(this.flagA, this.flagB, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Once flagB is true, later runs leave it alone and log nothing, even if flagA is still
        // true.
        if ((Boolean) this.flagA.getValue() && !(Boolean) this.flagB.getValue()) {
            this.flagB.setValue(Boolean.TRUE);
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Nav", "qbot_task_detail event=opening presentation=sheet", null);
        }
        return Unit.INSTANCE;
    }
}
