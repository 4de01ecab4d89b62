/*
 * Two callable handlers for an ask-user prompt: one clears the stored pointer sequence and logs an
 * info line when input is blocked, and the other copies the current text into the committed text
 * before passing the chosen option to onSelect.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import app.model.QuestionOption
import java.util.Locale

class AskUserInputBlockedHandler(
    val prompt: AskUserPrompt,
    val pointerSequenceState: MutableState<Any?>,
    val pageState: MutableState<Int>
) : (InputBlockReason, String) -> Unit {
    override fun invoke(reason: InputBlockReason, inputSource: String) {
        pointerSequenceState.value = null
        val requestId = prompt.requestId
        val page = pageState.value
        val reasonName = reason.name.lowercase(Locale.ROOT)
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.State",
            message = "ask_user_input_blocked requestID=$requestId page=$page action=pointer_sequence source=$inputSource reason=$reasonName"
        )
    }
}

// Stores the current text before forwarding the chosen option.
class OptionSelectionHandler(
    val onSelect: (QuestionOption, Boolean) -> Unit,
    val currentTextState: MutableState<String?>,
    val committedTextState: MutableState<String?>
) : (QuestionOption, Boolean) -> Unit {
    override fun invoke(value: QuestionOption, selected: Boolean) {
        // Because the copy happens first, onSelect already sees the committed text updated; a null
        // current text commits null.
        committedTextState.value = currentTextState.value
        onSelect(value, selected)
    }
}
