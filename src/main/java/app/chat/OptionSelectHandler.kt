/*
 * Serves as the String callback for an ask-user option. Each call takes the label it receives,
 * builds an OptionSelectAction from it and the captured states, and hands that result to
 * AskUserComposables.logInputAction under the action name option_select.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.AskUserMode
import app.model.AskUserRequest
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap

private class OptionSelectHandler(
    private val request: AskUserRequest,
    private val draft: SnapshotStateMap<String, String>,
    private val prompt: SnapshotStateMap<String, String>,
    private val history: SnapshotStateMap<String, String>,
    private val selectionState: MutableIntState,
    private val options: MutableState<List<String>>,
    private val isEnabled: Boolean,
    private val mode: AskUserMode,
    private val context: SnapshotStateMap<String, String>,
    private val maxLength: Int,
    private val onSelected: (Any?, Any?) -> Unit,
    private val inputText: MutableState<String>,
    private val cursor: MutableState<Boolean?>,
    private val launcher: () -> Long,
    private val isBusy: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(label: String) {
        // The label goes in as the third argument, between draft and prompt; every other argument
        // comes from the constructor, so one handler serves any label.
        val result = OptionSelectAction(request, draft, label, prompt, history, selectionState, options, isEnabled, mode, context, maxLength, onSelected, inputText, cursor)
        AskUserComposables.logInputAction(launcher, mode, isEnabled, isBusy, cursor, selectionState, inputText, "option_select", result)
    }
}
