package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import app.ui.IconGlyph

/** The ask-user questionnaire's shared pieces. */
object AskUserComposables {
    /** The questionnaire's icon: on its step button and in its scroll log line. */
    @JvmField
    val questionnaireIcon: IconGlyph = IconGlyph.QuestionnaireLine

    /**
     * Shows question [page] of [prompt], kept within its questions (its callers step by one and clamp nothing);
     * [pageState] is left as it is (what it holds is not known here).
     */
    @JvmStatic
    fun navigateToPage(page: Int, pageState: MutableState<*>, counter: MutableIntState, prompt: AskUserPrompt) {
        if (prompt.questions.isEmpty()) return
        counter.intValue = page.coerceIn(0, prompt.questions.lastIndex)
    }

    /**
     * One tap on the questionnaire's pager ([action]: "previous_page", "next_page"): while the input guard holds
     * ([localSubmitPending], or a reason of [guardState] still active at [clock]'s now) the tap is dropped; else
     * [apply] changes the page. Either way a line is logged with the request, the page ([counter]) and the last
     * pointer ([lastPointer]).
     */
    @JvmStatic
    fun logInputAction(
        clock: () -> Long,
        prompt: AskUserPrompt,
        localSubmitPending: Boolean,
        guardState: MutableState<*>,
        lastPointer: MutableState<*>,
        counter: MutableIntState,
        pageState: MutableState<*>,
        action: String,
        apply: () -> Unit,
    ) {
        val decision = if (localSubmitPending) {
            AskUserInputGuardDecision(true, ResumeReason.LOCAL_SUBMIT_PENDING)
        } else {
            (guardState.value as AskUserInputGuardState).selectActiveReason(clock())
        }
        val page = counter.intValue
        if (decision.isBlocked) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "ask_user_input_blocked requestID=${prompt.requestID} page=$page action=$action reason=${decision.reason} pointer=${lastPointer.value}", null)
            return
        }
        apply()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "ask_user_input_action requestID=${prompt.requestID} page=$page action=$action to=${counter.intValue} pointer=${lastPointer.value}", null)
    }
}
