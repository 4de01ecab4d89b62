/*
 * Runs when a non-null navigation key arrives. Depending on the flags, it either just records the
 * navigation or, once per distinct key and selection request id, moves the composer cursor to the
 * requested offset and then handles focus. lastNavigation and appliedSelectionId are shared state
 * that stop a repeated run or an already applied request from being applied again. The cursor
 * moves only when the editor is unfocused or still holds the requested text.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.diagnostics.AppLogger as Log
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function1

class NavigationSelectionHandler(
    val navigationKey: Any?,
    val skipSelection: Boolean,
    val viewModel: ComposerViewModel,
    val applySelection: Boolean,
    val requestInitialFocus: Boolean,
    val lastNavigation: MutableState<Pair<Any, String?>?>,
    val appliedSelectionId: MutableState<String?>,
    val text: String,
    val textFieldValue: MutableState<TextFieldValue>,
    val onValueChange: Function1<Any?, Any?>,
    val valueState: MutableState<*>,
    val initialFocusHandled: MutableState<Boolean>,
    val focusRequest: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState
        val key = navigationKey
        // Skip wins when both flags are set; storing the pair here means a later apply run with
        // the same key and request id does nothing.
        if (key != null && skipSelection) {
            val request = state.selectionRequest
            val navigation = Pair(key, request?.id)
            lastNavigation.value = navigation
            return
        }
        if (key != null && applySelection) {
            val request = state.selectionRequest
            val navigation = Pair(key, request?.id)
            // Pairs compare key and request id by equality, so a rerun for the same navigation
            // neither moves the cursor nor refocuses.
            if (lastNavigation.value != navigation) {
                lastNavigation.value = navigation
                var pending = state.selectionRequest
                if (pending != null) {
                    // An already applied request is dropped, but the focus handling below still
                    // runs.
                    if (pending.id == appliedSelectionId.value) {
                        pending = null
                    }
                    if (pending != null) {
                        val requestedText = pending.text
                        val current = textFieldValue.value
                        val focus = state.focus
                        // A focused editor whose text differs from the request holds newer text,
                        // so it is left alone; the id is still recorded below.
                        if (state.focus != null && current.text != requestedText) {
                            Log.log(LogLevel.INFO, "Alnevio.State",
                                "composer_navigation_selection applied=false reason=newer_editor", null)
                        } else {
                            val currentText = if (focus != null) current.text else text
                            var offset: Int
                            // For example, with text "hello" and a requested offset of 9, the
                            // offset is out of range and becomes 5, the end; differing texts also
                            // go to the end.
                            if (requestedText == currentText) {
                                val length = currentText.length
                                offset = pending.offset
                                if (offset < 0 || offset > length) {
                                    offset = currentText.length
                                }
                            } else {
                                offset = currentText.length
                            }
                            // Never place the cursor between the halves of a surrogate pair.
                            if (offset > 0 && offset < currentText.length && Character.isLowSurrogate(currentText[offset])) {
                                // For example, in "a" followed by an emoji, length 3, offset 2
                                // points at the low surrogate and moves back to 1.
                                val previous = offset - 1
                                if (Character.isHighSurrogate(currentText[previous])) {
                                    offset = previous
                                }
                            }
                            // A focused editor keeps its current value and only its selection
                            // changes; otherwise a new value is built from text with a collapsed
                            // cursor.
                            val selected = if (focus != null)
                                current.copy(selection = TextRange(offset, offset))
                            else
                                TextFieldValue(currentText, TextRange(offset, offset))
                            ComposerState.applyValue(onValueChange, textFieldValue, valueState, selected, true)
                            val message = "composer_navigation_selection applied=true text_length=${currentText.length} offset=$offset"
                            Log.log(LogLevel.INFO, "Alnevio.State", message, null)
                        }
                        appliedSelectionId.value = pending.id
                    }
                }
                // Reading then setting the flag lets only the first run take the skip path; later
                // runs always request focus.
                val wasHandled = initialFocusHandled.value
                initialFocusHandled.value = true
                if (!wasHandled && !requestInitialFocus) {
                    val message = "composer_initial_focus_skipped reason=initial_focus_not_requested"
                    if (!message.startsWith("technical_event ", false)
                        && !message.startsWith("technical_telemetry ", false)) {
                        message.startsWith("telemetry stage=debug_upload_blocked ", false)
                    }
                    Log.events.record("Alnevio.App", message, null)
                    return
                }
                ComposerState.requestFocus(focusRequest, true)
            }
        }
    }
}
