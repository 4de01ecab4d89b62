package app.chat;

import app.diagnostics.AppLogger;

/**
 * A coroutine body that logs a single line when the conversation history opens in its loading
 * state.
 */
public final class ConversationHistoryPresenter extends ContinuationImpl implements Function2 {
    public final String sessionId;
    public final Integer caption;

    public ConversationHistoryPresenter(String sessionId, Integer caption, Continuation continuation) {
        this.sessionId = sessionId;
        this.caption = caption;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScopeArg, Object continuationArg) {
        CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeArg;
        ConversationHistoryPresenter presenter = (ConversationHistoryPresenter) create((Continuation) continuationArg, (Object) coroutineScope);
        IconDefinitions.Unit unit = IconDefinitions.Unit.INSTANCE;
        presenter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        return new ConversationHistoryPresenter(this.sessionId, this.caption, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // Only whether a caption exists is logged, never its value. A null caption logs
        // caption=false.
        boolean captionPresent = this.caption != null;
        String message = "conversation_history_presentation sid=" + this.sessionId
                + " loading=true presentation=centered caption=" + captionPresent;

        AppLogger.INSTANCE.infoState(message);
        return IconDefinitions.Unit.INSTANCE;
    }
}
