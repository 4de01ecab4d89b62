/*
 * Coroutine body that writes one navigation log line describing the task detail presentation.
 * invoke creates a fresh instance through create and runs invokeSuspend once synchronously. The
 * left state is tested first, so when the sheet is expanded the closing event is logged even if
 * the scrim is also visible. When neither condition holds, nothing is logged.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SheetStateLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState leftState;
    public final MutableState rightState;

    public SheetStateLogger(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.leftState = mutableState;
        this.rightState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SheetStateLogger continuation = (SheetStateLogger) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SheetStateLogger(leftState, rightState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before either state is read.
        ResultKt.throwOnFailure(obj);
        if (HomeScreenComposables.isSheetExpanded(leftState)) {
            AppLogger.INSTANCE.infoNav("qbot_task_detail event=closing presentation=sheet");
        } else if (HomeScreenComposables.isScrimVisible(rightState)) {
            AppLogger.INSTANCE.infoNav("qbot_task_detail event=expanded presentation=fullscreen");
        }
        return Unit.INSTANCE;
    }
}
