package app.chat;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that only logs its message at info level.
 */
public final class SendEventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;

    public SendEventCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SendEventCoroutine(message, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendEventCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result before any work runs.
        ResultKt.throwOnFailure(obj);
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
