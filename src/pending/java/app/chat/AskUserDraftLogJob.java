package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.AskUserPrompt;
import app.startup2.TextUtils2;
import app.voice.text.ToStringHelper;

/**
 * Logs which ask-user page is on screen and how many questions the prompt holds.
 */
public final class AskUserDraftLogJob extends bc.i_2
        implements jc.n_2 {
    public final AskUserPrompt questionSet;
    public final ScreenStates presenter;

    public AskUserDraftLogJob(AskUserPrompt questionSet,
            ScreenStates presenter, Zb.d_2 continuation) {
        this.questionSet = questionSet;
        this.presenter = presenter;
        super(2, continuation);
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        return ((AskUserDraftLogJob) k((Zb.d_2) $completion, (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 $completion,
            Object value) {
        return new AskUserDraftLogJob(questionSet, presenter, $completion);
    }

    @Override
    public Object n(Object value) {
        V6.g_2.H(value);
        AskUserPrompt questionSet = this.questionSet;
        String requestID = questionSet.requestID;
        // Page comes from the pager's current state when the job runs, not when it was created.
        int page = presenter.pagerState.f();
        String msg = TextUtils2.appendIntToString(questionSet.questions.size(), "message",
                ToStringHelper.concatWithInt(page, "ask_user_draft_presented requestID=", requestID, " page=",
                        " questions="));
        AppLogger.log(LogLevel.INFO, "Alnevio.State", msg, null);
        return Vb.r_2.a;
    }
}
