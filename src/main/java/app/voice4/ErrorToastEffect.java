/*
 * Coroutine body that calls onToast only when the display mode is ERROR_TOAST and does nothing for
 * NONE or CARD. invoke makes a fresh copy bound to the given continuation, runs it at once and
 * always returns Unit, since the body never suspends.
 */
package app.voice4;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ErrorToastEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ErrorDisplayMode mode;
    public final Function1 onToast;

    public ErrorToastEffect(ErrorDisplayMode errorDisplayMode, Function1 valueCallback2, Continuation continuation) {
        super(2, continuation);
        this.mode = errorDisplayMode;
        this.onToast = valueCallback2;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ErrorToastEffect effect = (ErrorToastEffect) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy keeps the same mode and callback, so every run makes the same decision.
        return new ErrorToastEffect(this.mode, this.onToast, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried in the resumed value is rethrown before the mode is checked.
        ResultKt.throwOnFailure(result);
        if (this.mode == ErrorDisplayMode.ERROR_TOAST) {
            this.onToast.invoke("");
        }
        return Unit.INSTANCE;
    }
}
