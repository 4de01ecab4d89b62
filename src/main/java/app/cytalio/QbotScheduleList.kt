package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.qbot.ScheduleDialog
import app.ui.qbot.ScheduleHeader
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.alnevio.mobile.R
import kotlinx.coroutines.launch

/**
 * The bot's schedules inside its conversation (the conversation shows its schedule list in place,
 * QbotScheduleListState.visible, left by back): the conversation's ScheduleManager over the bot's repository, opened
 * as BotListCallback kind 15 opens it (shown, then the first page fetched) and closed by kind 12 (the sheet
 * dismissed, the manager closed). Each row is the ScheduleHeader (name, status, the pause/unpause
 * switch: setPaused at the update time the list read; the changed schedule goes back to the manager) with its delete
 * action (deleteSchedule, then ScheduleManager.remove, which loads the list again from the start). A row opens the
 * schedule sheet, the manager's pager (QbotNavigationTask, mode 0, while the conversation is resumed), whose delete
 * deletes the same way and whose edit closes the list to quote the schedule in the composer. [onClose] leaves the list.
 */
@Composable
internal fun ColumnScope.QbotScheduleList(repository: QbotRepository, viewModel: QbotConversationViewModel, onClose: () -> Unit) {
    val manager = viewModel.scheduleManager
    BackHandler { onClose() }
    val scope = rememberCoroutineScope()
    val sheet = manager.pager
    DisposableEffect(manager, repository) {
        manager.setAccount(repository)
        manager.setPaused(true)
        sheet.attachSession(AuthSession(repository))
        manager.stateFlow.value = QbotScheduleListState(visible = true, loaded = true)
        manager.refresh(append = false, manual = false)
        onDispose { BotListCallback(12, viewModel)(); manager.setPaused(false) }
    }
    val state by manager.state.collectAsState()
    // Once shown, the list leaves when its manager closes (a schedule's edit closes it to quote the schedule).
    var opened by remember(manager) { mutableStateOf(false) }
    LaunchedEffect(state.visible) { if (state.visible) opened = true else if (opened) onClose() }
    val sheetState by sheet.uiState.collectAsState()
    ScheduleDialog(sheetState, !state.loading, sheet)
    Text(stringResource(R.string.qbot_schedule_title), style = MaterialTheme.typography.titleSmall)
    state.error?.let { Text(stringResource(it), style = MaterialTheme.typography.bodySmall) }
    if (state.loaded && !state.loading && state.schedules.isEmpty()) Text(stringResource(R.string.qbot_schedule_empty), style = MaterialTheme.typography.bodySmall)
    LazyColumn(Modifier.weight(1f).fillMaxWidth().testTag("qbot.schedules")) {
        items(state.schedules, key = { it.id }) { schedule ->
            Box(Modifier.clickable(onClick = QbotNavigationTask(viewModel, repository, schedule.id, 0))) { ScheduleHeader(schedule, enabled = !state.loading, onToggle = { active ->
                scope.launch {
                    runCatching { repository.setPaused(schedule.id, schedule.updatedAt.orEmpty(), unpause = active) }
                        .onSuccess { changed -> manager.accept(changed) }
                        .onFailure { manager.refresh(append = false, manual = false) }
                }
            }) {
                TextButton(
                    onClick = { scope.launch { runCatching { repository.deleteSchedule(schedule.id) }; manager.remove(schedule.id) } },
                    modifier = Modifier.testTag("qbot.schedules.delete.${schedule.id}"),
                ) { Text(stringResource(R.string.qbot_delete)) }
            } }
        }
        // The load-more row (ScheduleListItem variant 1): the next page, after the manager's cursor (BotListCallback kind 27).
        if (state.hasMore) item {
            with(ScheduleListItem(state, { BotListCallback(27, manager)() }, 1)) { Content() }
        }
    }
    TextButton(onClick = onClose, modifier = Modifier.testTag("qbot.schedules.close")) { Text(stringResource(R.string.qbot_close)) }
}
