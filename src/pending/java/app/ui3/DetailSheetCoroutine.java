package app.ui3;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine that sets flagB once while flagA is set, and logs the sheet opening.
 */
public final class DetailSheetCoroutine extends ContinuationImpl implements Function2 {
    public final MutableState flagA;
    public final MutableState flagB;

    public DetailSheetCoroutine(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.flagA = mutableState;
        this.flagB = mutableState2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((DetailSheetCoroutine) create((Continuation) value2, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new DetailSheetCoroutine(this.flagA, this.flagB, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Checking flagB first stops a repeated run from logging the opening twice.
        if ((Boolean) this.flagA.getValue() && !(Boolean) this.flagB.getValue()) {
            this.flagB.setValue(Boolean.TRUE);
            AppLogger.log(LogLevel.INFO, "Alnevio.Nav", "qbot_task_detail event=opening presentation=sheet", null);
        }
        return Unit.INSTANCE;
    }
}
