/*
 * Logs a confirm-availability event for one question id through AppLogger's infoState and then
 * completes, as a coroutine body.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConfirmAvailabilityLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String questionId;

    public ConfirmAvailabilityLogger(String questionId, Continuation completion) {
        super(2, completion);
        this.questionId = questionId;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each call builds a fresh instance bound to the new continuation and runs it at once, so
        // one object can be launched repeatedly.
        return ((ConfirmAvailabilityLogger) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new ConfirmAvailabilityLogger(questionId, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the value passed in carries a failure, so the log line is written only on a
        // normal start.
        ResultKt.throwOnFailure(o);
        String message = "qbot_question event=confirm_availability " + questionId;
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
