package app.automation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import kotlinx.coroutines.flow.update

/**
 * Back on the automation page (ActionInvoker, BackActionWrapper): an open dialog ([dialogState])
 * closes first, then an open sheet ([pageState]); with neither, the draft form returns to the task
 * it edits (or the list), a task's detail returns to the list, and the list leaves through [onBack].
 * Written: no file holds its body; the page's own back handlers
 * (app.automationui) take the same steps.
 */
fun handleBackPress(viewModel: AutomationViewModel2, onBack: () -> Unit, pageState: MutableState<*>, dialogState: MutableState<*>) {
    val state = viewModel.stateFlow.value
    when {
        isOpen(dialogState.value) -> close(dialogState)
        isOpen(pageState.value) -> close(pageState)
        state.screen == ViewMode.EDIT -> {
            val original = state.draft?.original
            viewModel.mutableState.update { it.copy(screen = if (original != null) ViewMode.DETAIL else ViewMode.LIST, draft = null, error = null) }
        }
        state.screen == ViewMode.DETAIL -> {
            viewModel.detailJob?.cancel()
            viewModel.mutableState.update { it.copy(screen = ViewMode.LIST, selected = null, runs = emptyList(), runsLoaded = false, error = null) }
        }
        else -> onBack()
    }
}

/** A dialog or sheet state is open while it holds true or the item it shows. */
private fun isOpen(value: Any?): Boolean = value != null && value != false

@Suppress("UNCHECKED_CAST")
private fun close(state: MutableState<*>) {
    (state as MutableState<Any?>).value = if (state.value is Boolean) false else null
}

/** A section's title over its rows (ArgsDispatcher kind 3); a disabled section's title is muted. */
@Composable
fun SectionHeader(title: String, enabled: Boolean = true) {
    Text(
        text = title,
        color = if (enabled) getThemeLocals().textSecondary else getThemeLocals().textTertiary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * One automation's detail under the name the restart lambda SwitchInvokerTwo
 * replays it by (app.automationui's automationDetailScreen draws through it): the task with its runs and buttons
 * (pause/resume, run now, edit through [onEdit], delete), or its draft form while editing, back leaving the form first.
 * [onOpenRun] opens a run's conversation. Which of the two callbacks is which is a guess from their types' use.
 */
@Composable
internal fun AutomationDetailScreen(
    viewModel: AutomationViewModel2,
    onBack: () -> Unit,
    onOpenRun: (AutomationRun) -> Unit,
    onEdit: (AutomationTask) -> Unit,
) {
    val state = viewModel.stateFlow.collectAsState().value
    if (state.screen == ViewMode.EDIT) {
        val leave = { viewModel.mutableState.update { it.copy(screen = ViewMode.DETAIL, draft = null, error = null) } }
        androidx.activity.compose.BackHandler(onBack = leave)
        app.automationui.AutomationDraftForm(state, leave, viewModel::saveDraft, viewModel::submitDraft)
    } else {
        app.automationui.AutomationTaskDetail(
            state,
            onBack,
            onOpenRun,
            app.automationui.AutomationTaskActions(
                setEnabled = viewModel::updateTask,
                runNow = viewModel::runNow,
                edit = onEdit,
                delete = viewModel::deleteTask,
            ),
        )
    }
}

// app.chat.ui.DispatchLambda's kind 13 restarts, in the Java call form.
/** A spacer tagged [tag] (its test tag), as a screen's anchor. (Guess: from its name.) */
fun TaggedSpacer(changed: Int, composer: androidx.compose.runtime.Composer, tag: String) =
    app.navigation.restartGroup(composer, 0x7f1a0317, changed, app.chat.ui.DispatchLambda(tag, changed, 13)) {
        androidx.compose.foundation.layout.Spacer(
            Modifier.height(androidx.compose.ui.unit.Dp(8f)).testTag(tag),
        )
    }

// The automation screens' shared text style, which the list's scroll-to-top
// job (SyncSelectedCountJob) reads before it compares revisions; the plain default (no file shows another).
@JvmField
val defaultTextStyle: androidx.compose.ui.text.TextStyle = androidx.compose.ui.text.TextStyle.Default
