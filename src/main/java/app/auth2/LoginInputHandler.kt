/*
 * Serves several input callbacks of the login form as one function, with the branch chosen by
 * kind. Each branch updates the shared state and passes a value on to onEvent when one is set.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.TextFieldValue
import app.diagnostics.AppLogger
import app.model.VoiceHistoryConversation

class LoginInputHandler(private val onEvent: ((Any?) -> Unit)?, private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        // kind 0 handles email TextFieldValue changes, kind 1 and the else branch reset the state
        // to false, kind 2 forwards or stores the input, and kind 3 stores focus. An input of the
        // wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val nextValue = input as TextFieldValue
                val previousValue = state.value as TextFieldValue
                val textChanged = nextValue.text != previousValue.text
                // A boundary is a switch between having and not having a composing range, such as
                // an IME starting or committing a word. Edits made within a composition log
                // nothing.
                val compositionPhase =
                    when {
                        previousValue.composition == null && nextValue.composition != null -> "started"
                        previousValue.composition != null && nextValue.composition == null -> "committed"
                        else -> null
                    }
                state.value = nextValue
                if (compositionPhase != null) {
                    val composingLength = nextValue.composition?.let { range ->
                        range.max - range.min
                    } ?: 0
                    val selectionCollapsed = nextValue.selection.collapsed
                    AppLogger.info(
                        tag = "Alnevio.Auth",
                        message = "Login email input composition_boundary source=overseas_landing state=$compositionPhase text_changed=$textChanged current_len=${nextValue.text.length} composing_len=$composingLength selection_collapsed=$selectionCollapsed",
                        throwable = null,
                    )
                }
                // Changes that touch only the selection or only the composition update the state
                // but do not reach onEvent.
                if (textChanged) {
                    onEvent?.invoke(nextValue.text)
                }
            }
            1 -> {
                state.value = false
                onEvent?.invoke(input)
            }
            2 -> {
                // Without onEvent, the input is kept in state instead of being forwarded.
                if (onEvent != null) {
                    onEvent.invoke(input)
                } else {
                    state.value = input
                }
            }
            3 -> {
                val focusState = input as FocusState
                state.value = focusState.isFocused
                onEvent?.invoke(focusState.isFocused)
            }
            else -> {
                val chatMessageText = input as VoiceHistoryConversation
                state.value = false
                onEvent?.invoke(chatMessageText)
            }
        }
    }
}
