package app.automationui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import app.automation.AutomationListContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationDraft
import app.automation.scheduleConfig
import app.automation.AutomationRun
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.ui.TopBar
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The automation list over [state]: for each source the screen may show (cloud, and local once a
 * device is known), its loaded tasks with their status, its loading or failure notice, or its empty
 * notice. Tapping a task hands it to [onOpenTask].
 */
@Composable
internal fun AutomationTaskList(
    state: AutomationUiState,
    onBack: () -> Unit,
    onOpenTask: (AutomationTask) -> Unit,
    onCreate: () -> Unit,
    viewModel: app.automation.AutomationViewModel2? = null,
) {
    val colors = getThemeLocals()
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar(title = stringResource(R.string.automation_title), onBack = onBack)
        if (AutomationSource2.CLOUD in state.allowedSources) {
            TextButton(onClick = onCreate, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text(stringResource(R.string.automation_create_task))
            }
        }
        // The list is the AutomationListContent (its items automationListItems:
        // each source's cards, AutomationCardContent, and its notice); a tapped card opens its task. The scroll-to-top
        // button shows once the list is scrolled past its first items.
        val listState = androidx.compose.foundation.lazy.rememberLazyListState()
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        val scrolled = remember(listState) { androidx.compose.runtime.derivedStateOf { listState.firstVisibleItemIndex > 2 } }
        // A new listTopRevision scrolls the list back to its top once (the
        // SyncSelectedCountJob, over the state as it stands and the revision last handled).
        val shownState = remember { mutableStateOf(state) }.apply { value = state }
        val handledTop = remember { androidx.compose.runtime.mutableIntStateOf(0) }
        @Suppress("UNCHECKED_CAST")
        androidx.compose.runtime.LaunchedEffect(listState, state.listTopRevision,
            block = app.automation.SyncSelectedCountJob(listState, shownState, handledTop, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        // Without a view model (a screen test) the tasks are plain rows.
        if (viewModel == null) {
            LazyColumn(Modifier.fillMaxSize()) {
                for (source in state.allowedSources) {
                    items(state.sources[source]?.items.orEmpty().filter { !it.isDeleted }, key = { it.stableKey }) { task ->
                        Text(task.title.ifBlank { task.promptText }, color = colors.textPrimary, fontSize = 16.sp, maxLines = 2,
                            modifier = Modifier.fillMaxWidth().clickable { onOpenTask(task) }.padding(horizontal = 16.dp, vertical = 12.dp))
                    }
                }
            }
            return@Column
        }
        Box(Modifier.fillMaxSize()) {
            AutomationListContent(
                if (state.allowedSources.isEmpty()) app.automation.StartCallback.UNAVAILABLE else app.automation.StartCallback.AVAILABLE,
                listState, state, viewModel, 12f, { (it as? AutomationTask)?.let(onOpenTask) }, emptyList(), true, scope, scrolled,
            )
        }
    }
}

/**
 * One automation's detail over [state]: the selected task's title, status and prompt, then its runs
 * (newest as the server lists them) with their status and start time. A run that has a conversation
 * hands it to [onOpenRun]. Shows the loading notice until the task is loaded, the deleted notice for a
 * deleted conversation card, and the failure message when loading failed.
 */
@Composable
internal fun AutomationTaskDetail(
    state: AutomationUiState,
    onBack: () -> Unit,
    onOpenRun: (AutomationRun) -> Unit,
    actions: AutomationTaskActions? = null,
) {
    val colors = getThemeLocals()
    val task = state.selected
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar(title = task?.title.orEmpty(), onBack = onBack)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
            val notice = when {
                state.showsDeletedCardAlert -> stringOf(R.string.automation_deleted)
                state.error != null && (task == null || state.errorTaskKey == null || state.errorTaskKey == task.stableKey) -> Notice(null, state.error)
                task == null || state.detailLoading -> stringOf(R.string.automation_loading)
                else -> null
            }
            if (notice != null) {
                item(key = "notice") { NoticeText(notice.resolve()) }
            }
            if (task == null || state.showsDeletedCardAlert) return@LazyColumn
            item(key = "task") {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    if (task.status.isNotBlank()) Text(task.status.lowercase(), color = colors.textSecondary, fontSize = 13.sp)
                    if (task.promptText.isNotBlank()) Text(task.promptText, color = colors.textPrimary, fontSize = 15.sp)
                    scheduleLabel(task)?.let { Text(it, color = colors.textSecondary, fontSize = 13.sp) }
                }
            }
            if (actions != null && task.source == AutomationSource2.CLOUD && !task.isDeleted) {
                item(key = "actions") {
                    val idle = task.stableKey !in state.runBusy
                    Row(Modifier.padding(horizontal = 8.dp)) {
                        val paused = task.status == "PAUSED"
                        TextButton(onClick = { actions.setEnabled(task, paused) }, enabled = idle) {
                            Text(stringResource(if (paused) R.string.automation_resume else R.string.automation_pause))
                        }
                        TextButton(onClick = { actions.runNow(task) }, enabled = idle && !paused) {
                            Text(stringResource(R.string.automation_run_now))
                        }
                        TextButton(onClick = { actions.edit(task) }, enabled = idle) {
                            Text(stringResource(R.string.automation_edit))
                        }
                        TextButton(onClick = { actions.delete(task) }, enabled = idle) {
                            Text(stringResource(R.string.automation_delete))
                        }
                    }
                }
            }
            item(key = "runs") {
                Text(stringResource(R.string.automation_runs), color = colors.textPrimary, fontSize = 16.sp, modifier = Modifier.padding(16.dp))
            }
            val runs = state.runs.filterIsInstance<AutomationRun>()
            // The runs, a divider between each two, as the app.voice6.CardContentLambda (kind 1) draws them.
            if (runs.isNotEmpty()) {
                item(key = "runs-list") { app.voice6.CardContentLambda(state, onOpenRun, 1)(this) }
            }
            if (runs.isEmpty() && state.runsLoaded) {
                item(key = "runs-empty") { NoticeText(stringResource(R.string.automation_runs_empty)) }
            } else if (state.runsLoading) {
                item(key = "runs-loading") { NoticeText(stringResource(R.string.automation_loading)) }
            } else {
                state.runsError?.let { item(key = "runs-error") { NoticeText(it) } }
            }
        }
    }
}

/** A notice that is either a resource or a server message. */
private class Notice(val resource: Int?, val text: String?) {
    @Composable
    fun resolve(): String = resource?.let { stringResource(it) } ?: text.orEmpty()
}

private fun stringOf(resource: Int) = Notice(resource, null)

@Composable
private fun NoticeText(text: String) {
    Text(text, color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
}

/** What the detail page's buttons do with the shown automation. */
internal class AutomationTaskActions(
    val setEnabled: (AutomationTask, Boolean) -> Unit,
    val runNow: (AutomationTask) -> Unit,
    val edit: (AutomationTask) -> Unit,
    val delete: (AutomationTask) -> Unit,
)

/** The schedule as saved: a cron line with its zone, an interval, or a one-time run. */
private fun scheduleLabel(task: AutomationTask): String? {
    val schedule = task.schedule
    return when (schedule["schedule_type"]) {
        "cron" -> "cron ${schedule["cron"]} ${schedule["timezone"] ?: ""}".trim()
        "interval" -> "every ${(schedule["interval_minutes"] as? Number)?.toLong()} min"
        "one-time" -> "once ${schedule["run_at"]}"
        else -> null
    }
}

/**
 * The edit form over [state]'s draft: name, prompt and the daily run time (a saved weekly plan keeps its days), then
 * Save; a refused draft shows AutomationUiState.validationError's reason.
 */
@Composable
internal fun AutomationDraftForm(
    state: AutomationUiState,
    onBack: () -> Unit,
    onChange: (AutomationDraft) -> Unit,
    onSave: () -> Unit,
) {
    val colors = getThemeLocals()
    val draft = state.draft ?: return
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar(
            title = if (draft.original == null) stringResource(R.string.automation_create_task) else draft.original!!.title,
            onBack = onBack,
        )
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = draft.title,
                onValueChange = { onChange(draft.copy(title = it)) },
                label = { Text(stringResource(R.string.automation_field_name)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.saving,
            )
            OutlinedTextField(
                value = draft.prompt,
                onValueChange = { onChange(draft.copy(prompt = it)) },
                label = { Text(stringResource(R.string.automation_field_prompt)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.saving,
            )
            // The plan's time and repeat (the schedule sheet's picker, app.automation.EnvironmentLocationPicker).
            app.automation.EnvironmentLocationPicker(
                draft.plan, draft.scheduleConfig, draft.original, !state.saving, state.error != "time_invalid",
            ) { onChange(draft.copy(plan = it)) }
            state.error?.let { Text(refusalText(it), color = colors.error, fontSize = 13.sp) }
            Button(onClick = onSave, enabled = !state.saving, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.automation_save))
            }
        }
    }
}

/** The repeats the draft form offers: the timed kinds its schedule's cron line writes. */
internal val REPEAT_KINDS = listOf(
    "daily" to R.string.automation_daily,
    "weekly" to R.string.automation_weekly,
    "monthly" to R.string.automation_monthly,
)

@Composable
private fun refusalText(reason: String): String = when (reason) {
    "title_required" -> stringResource(R.string.automation_name_required)
    "prompt_required" -> stringResource(R.string.automation_prompt_required)
    "time_invalid" -> stringResource(R.string.automation_time_invalid)
    else -> reason
}
