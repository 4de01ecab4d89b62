/*
 * Coroutine body that writes one info log line about showing a session's conversation history and
 * whether a caption was supplied. invoke builds a fresh copy through create with the same session
 * id and caption, then runs it at once. invokeSuspend never suspends, so the whole body finishes
 * within that call.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConversationHistoryPresenter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sessionId;
    public final Integer caption;

    public ConversationHistoryPresenter(String sessionId, Integer caption, Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.caption = caption;
    }

    @Override
    public final Object invoke(Object coroutineScopeArg, Object continuationArg) {
        CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeArg;
        ConversationHistoryPresenter presenter = (ConversationHistoryPresenter) create((Object) coroutineScope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        presenter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ConversationHistoryPresenter(this.sessionId, this.caption, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before anything is logged.
        ResultKt.throwOnFailure(result);

        boolean captionPresent = this.caption != null;
        // With sessionId "s1" and no caption, this gives "conversation_history_presentation sid=s1
        // loading=true presentation=centered caption=false". Only the caption's presence is
        // logged, never its value.
        String message = "conversation_history_presentation sid=" + this.sessionId
                + " loading=true presentation=centered caption=" + captionPresent;

        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
