/*
 * Coroutine body that writes one info log line when an ask-user draft is shown. It reads the
 * prompt's request id, its question count and the page number held in presenter.counter, then
 * formats them into one message for AppLogger. Nothing in it suspends, so a single run of
 * invokeSuspend does all the work and returns Unit.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.AskUserPrompt;
import app.startup2.TextUtils2;
import app.voice.text.ToStringHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AskUserDraftLogJob extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final AskUserPrompt questionSet;
    public final ScreenStates presenter;

    public AskUserDraftLogJob(AskUserPrompt questionSet,
            ScreenStates presenter, Continuation continuation) {
        super(2, continuation);
        this.questionSet = questionSet;
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        // Builds a fresh copy tied to the given continuation and runs its body at once, with Unit
        // as the resume value.
        return ((AskUserDraftLogJob) create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation $completion) {
        return new AskUserDraftLogJob(questionSet, presenter, $completion);
    }

    @Override
    public Object invokeSuspend(Object value) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(value);
        AskUserPrompt questionSet = this.questionSet;
        String requestID = questionSet.getRequestID();
        // The page is read when the job runs, not when the job object was created.
        int page = presenter.counter.getIntValue();
        String msg = TextUtils2.INSTANCE.appendIntToString(questionSet.getQuestions().size(), "message",
                ToStringHelper.concatWithInt(page, "ask_user_draft_presented requestID=", requestID, " page=",
                        " questions="));
        AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", msg, null);
        return Unit.INSTANCE;
    }
}
