// A task's open on the board (TaskItemContent's row tap, OpenTaskRunner's run) and the row it
// taps; no file holds these, written from those calls. What the open records is a guess from the names (README).
package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotTask
import kotlinx.coroutines.launch

/** The board's state as its rows read it (the task being opened). */
typealias TaskListState = LoadRequest

/** A task's open gave [sessionId] (null: the task has no session yet). */
internal fun sessionOpened(host: TaskQueryController, sessionId: String?): (LoadRequest) -> LoadRequest =
    { it.copy(openedSessionId = sessionId, openFailed = false) }

/** A task's open failed. */
internal fun openFailed(host: TaskQueryController): (LoadRequest) -> LoadRequest =
    { it.copy(openedSessionId = null, openFailed = true) }

/** Opens [task] (one at a time), its tap reported through [tracker]; the open runs under the board's generation. */
internal fun TaskQueryController.openTask(task: QbotTask, tracker: TelemetryTracker) {
    val account = session ?: return
    if (stateHolder.value.selectedTaskId != null) return
    tracker.track("qbot_task_open", mapOf("task_id" to task.id))
    mutableState.value = stateHolder.value.copy(selectedTaskId = task.id, openFailed = false)
    val attempt = generation
    scope.launch { OpenTaskRunner(task, account, this@openTask, attempt).run() }
}

/** Applies [update] to the board while [attempt] is its generation and [account] its session. */
internal fun TaskQueryController.updateIfCurrent(account: Marker, attempt: Int, update: (LoadRequest) -> LoadRequest) {
    if (attempt == generation && session === account) mutableState.value = update(stateHolder.value)
}

/** Loads the board again ([force]: picking the filter again); [mask] is the call's defaults mask. */
internal fun TaskQueryController.reload(force: Boolean, mask: Int) = loadBoard(autoSelect = force)

/** The open of [attempt] is over: the board takes taps again. */
internal fun TaskQueryController.finishAttempt(attempt: Int) {
    mutableState.value = stateHolder.value.copy(selectedTaskId = null)
}

/** A task's row: its title and status; a tap opens it while [selectable]. */
@Composable
internal fun TaskRow(task: QbotTask, selectable: Boolean, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(enabled = selectable, onClick = onClick).testTag("qbot.task.${task.id}")
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(task.title, Modifier.weight(1f), color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
        Text(task.status, style = MaterialTheme.typography.bodySmall)
    }
}
