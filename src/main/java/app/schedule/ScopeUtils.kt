package app.schedule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.cytalio.QbotScheduleListState
import app.cytalio.ScheduleManager
import app.cytalio.schedules
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * The schedule list as the Java restart lambda (app.cytalio.DispatchPromptTask) draws it, under the
 * holder its import names.
 */
object ScopeUtils {
    /**
     * The schedules of [listState] (the manager's newer state wins once it has one), each drawn by [row] and opened
     * through [onOpen] when tapped; a load-more button runs [onLoadMore] while more pages wait, and the close button
     * [onClose]. The roles of the two plain callbacks are guesses from the list's state; the built
     * QbotScheduleList is the conversation's own list.
     */
    @JvmStatic
    @Composable
    fun dispatchAll(
        listState: QbotScheduleListState,
        manager: ScheduleManager,
        onOpen: (QbotSchedule) -> Unit,
        onLoadMore: () -> Unit,
        onClose: () -> Unit,
        row: @Composable (QbotSchedule) -> Unit,
    ) {
        val current by manager.state.collectAsState(listState)
        Column(Modifier.fillMaxWidth().testTag("qbot.schedules.all")) {
            if (current.loaded && !current.loading && current.schedules.isEmpty()) Text(stringResource(R.string.qbot_schedule_empty))
            current.schedules.forEach { schedule ->
                Column(Modifier.fillMaxWidth().clickable { onOpen(schedule) }) { row(schedule) }
            }
            if (current.hasMore) TextButton(onClick = onLoadMore) { Text(stringResource(R.string.qbot_schedule_load_more)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.qbot_close)) }
        }
    }

    // The schedule list the app.cytalio.DispatchTask (kind 0) restarts, written
    // (no file holds it): [listState]'s schedules, each opened through [onOpen], the open schedule's dialog over
    // [sheetState] and [sheet], load more ([onLoadMore]) while pages wait, refresh and close. [keys] is kept. The roles
    // of the three plain callbacks are guesses from the list's state, as in [dispatchAll].
    @JvmStatic
    @Composable
    fun showScheduleList(
        listState: QbotScheduleListState,
        onOpen: (QbotSchedule) -> Unit,
        onLoadMore: () -> Unit,
        onRefresh: () -> Unit,
        onClose: () -> Unit,
        keys: app.lazy.LazyKeyProvider,
        sheetState: app.cytalio.QbotScheduleState,
        sheet: app.cytalio.QbotScheduleViewModel,
    ) {
        app.ui.qbot.ScheduleDialog(sheetState, !listState.loading, sheet)
        Column(Modifier.fillMaxWidth().testTag("qbot.schedules.list")) {
            if (listState.loaded && !listState.loading && listState.schedules.isEmpty()) Text(stringResource(R.string.qbot_schedule_empty))
            listState.schedules.forEach { schedule ->
                Column(Modifier.fillMaxWidth().clickable { onOpen(schedule) }) { app.ui.qbot.ScheduleHeader(schedule, enabled = !listState.loading, onToggle = { sheet.change(it) }) {} }
            }
            if (listState.hasMore) TextButton(onClick = onLoadMore) { Text(stringResource(R.string.qbot_schedule_load_more)) }
            TextButton(onClick = onRefresh) { Text(stringResource(R.string.qbot_refresh)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.qbot_close)) }
        }
    }
}
