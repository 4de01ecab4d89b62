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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.qbot.ScheduleDialog
import app.ui.qbot.ScheduleHeader
import app.startup.AppScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import com.alnevio.mobile.R
import kotlinx.coroutines.launch

/**
 * The bot's schedules inside its conversation (the first commit's conversation shows its schedule list in place,
 * QbotScheduleListState.visible, left by back): the follow-ups the bot made, loaded page by page through the bot's
 * repository (listSchedules, FilterMode.All), each row the first commit's ScheduleHeader (name, status, the
 * pause/unpause switch: setPaused at the update time the list read) with its delete action (deleteSchedule, then the
 * list loads again from the start, as ScheduleManager.remove does). [onClose] leaves the list.
 */
@Composable
internal fun ColumnScope.QbotScheduleList(repository: QbotRepository, onClose: () -> Unit) {
    BackHandler { onClose() }
    val scope = rememberCoroutineScope()
    var state by remember(repository) { mutableStateOf(QbotScheduleListState(visible = true)) }
    var schedules by remember(repository) { mutableStateOf(emptyList<com.alnevio.mobile.features.qbot.QbotSchedule>()) }
    suspend fun load(append: Boolean) {
        state = state.copy(loading = true, loadingMore = append, error = null)
        runCatching { repository.listSchedules(state.filter, if (append) state.nextCursor else null) }
            .onSuccess { page ->
                schedules = if (append) schedules + page.items else page.items
                state = state.copy(loaded = true, loading = false, loadingMore = false, hasMore = page.hasMore, nextCursor = page.nextCursor)
            }
            .onFailure { state = state.copy(loading = false, loadingMore = false, error = R.string.qbot_tool_schedule_load_failed) }
    }
    LaunchedEffect(repository) { load(append = false) }
    // A row opens the first commit's schedule sheet (ScheduleDialog over QbotScheduleViewModel, with the bot's schedule
    // session): it reads the schedule again and pauses or unpauses it; a schedule it changed or read shows in the list.
    val replace: (com.alnevio.mobile.features.qbot.QbotSchedule) -> Unit = { changed -> schedules = schedules.map { if (it.id == changed.id) changed else it } }
    val sheet = remember(repository) {
        QbotScheduleViewModel(AppScope(scope), {}, replace, { scope.launch { load(append = false) } }, { null }, {}, replace, { _, _ -> })
    }
    DisposableEffect(sheet) {
        sheet.attachSession(AuthSession(repository))
        sheet.setResumed(true)
        onDispose { sheet.dismiss(); sheet.setResumed(false) }
    }
    val sheetState by sheet.uiState.collectAsState()
    ScheduleDialog(sheetState, !state.loading, sheet)
    Text(stringResource(R.string.qbot_schedule_title), style = MaterialTheme.typography.titleSmall)
    state.error?.let { Text(stringResource(it), style = MaterialTheme.typography.bodySmall) }
    if (state.loaded && schedules.isEmpty()) Text(stringResource(R.string.qbot_schedule_empty), style = MaterialTheme.typography.bodySmall)
    LazyColumn(Modifier.weight(1f).fillMaxWidth().testTag("qbot.schedules")) {
        items(schedules, key = { it.id }) { schedule ->
            Box(Modifier.clickable { sheet.setSchedule(schedule.id, null, schedule) }) { ScheduleHeader(schedule, enabled = !state.loading, onToggle = { active ->
                scope.launch {
                    runCatching { repository.setPaused(schedule.id, schedule.updatedAt.orEmpty(), unpause = active) }
                        .onSuccess { changed -> schedules = schedules.map { if (it.id == changed.id) changed else it } }
                        .onFailure { load(append = false) }
                }
            }) {
                TextButton(
                    onClick = { scope.launch { runCatching { repository.deleteSchedule(schedule.id) }; load(append = false) } },
                    modifier = Modifier.testTag("qbot.schedules.delete.${schedule.id}"),
                ) { Text(stringResource(R.string.qbot_delete)) }
            } }
        }
        if (state.hasMore) item {
            TextButton(onClick = { scope.launch { load(append = true) } }, enabled = !state.loading, modifier = Modifier.testTag("qbot.schedules.loadMore")) {
                Text(stringResource(R.string.qbot_schedule_load_more))
            }
        }
    }
    TextButton(onClick = onClose, modifier = Modifier.testTag("qbot.schedules.close")) { Text(stringResource(R.string.qbot_close)) }
}
