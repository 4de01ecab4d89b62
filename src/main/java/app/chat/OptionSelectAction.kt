package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.model.AskUserMode
import app.model.AskUserRequest

/**
 * An option chosen on the ask-user pager's current page (written: no file holds it; OptionSelectHandler applies it
 * through AskUserComposables.logInputAction). The answer of the page's question ([selectionState] is the page) goes
 * into [draft] by question id, as AskUserCard keeps its answers: the option alone, or for a multiple-choice question
 * the option added or removed among the chosen ones, one a line. [options] shows the chosen options, the typed
 * [inputText] is cleared, and [onSelected] hears the question id and its answer. Nothing changes while not
 * [isEnabled] or when the page has no such option. The request, the other maps, the length limit and the cursor are
 * what the frame captures (a guess: the choice reads none of them).
 */
internal class OptionSelectAction(
    @Suppress("UNUSED_PARAMETER") request: AskUserRequest,
    private val draft: SnapshotStateMap<String, String>,
    private val label: String,
    @Suppress("UNUSED_PARAMETER") prompt: SnapshotStateMap<String, String>,
    @Suppress("UNUSED_PARAMETER") history: SnapshotStateMap<String, String>,
    private val selectionState: MutableIntState,
    private val options: MutableState<List<String>>,
    private val isEnabled: Boolean,
    private val mode: AskUserMode,
    @Suppress("UNUSED_PARAMETER") context: SnapshotStateMap<String, String>,
    @Suppress("UNUSED_PARAMETER") maxLength: Int,
    private val onSelected: (Any?, Any?) -> Unit,
    private val inputText: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") cursor: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        if (!isEnabled) return
        val question = mode.questions.getOrNull(selectionState.intValue) ?: return
        if (question.options.none { it.label == label }) return
        val chosen = draft[question.id].orEmpty().split('\n').filter { it.isNotEmpty() }
        val next = when {
            !question.multiSelect -> listOf(label)
            label in chosen -> chosen - label
            else -> chosen + label
        }
        val answer = next.joinToString("\n")
        draft[question.id] = answer
        options.value = next
        inputText.value = ""
        onSelected(question.id, answer)
    }
}
