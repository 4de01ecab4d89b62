/*
 * Each call of the log lambda writes one INFO entry under the Lumen.State tag with no throwable
 * attached.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.SessionSort
import kotlinx.coroutines.CoroutineScope

/**
 * Logs the task-list skeleton visibility together with the current sort.
 */
private class TaskListSkeletonLogger(
    private val visible: Boolean,
    private val sortState: MutableState<SessionSort>,
) {
    /**
     * Visibility is fixed when the object is built, but the sort is read on each call, so later
     * sort changes appear.
     */
    val log: suspend CoroutineScope.() -> Unit = {
        val visibleText = visible
        val sortText = sortState.value.name
        val text = "task_list_skeleton visible=" + visibleText + " sort=" + sortText
        AppLogger.log(LogLevel.INFO, "Lumen.State", text, null as Throwable?)
    }
}
