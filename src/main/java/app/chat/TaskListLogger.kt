/*
 * Logs which display branch the task list is on when launched as a suspend block. With a non-null
 * scope it writes one INFO line under Nimbus.State with the sort, counts, online flag and branch;
 * with a null scope it does nothing.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.SessionSort
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/** Logs which branch the task list content takes for the given scope. */
class TaskListLogger(
    private val scope: String?,
    private val taskCount: Int,
    private val devices: List<*>,
    private val online: Boolean,
    private val showGuidance: Boolean,
    private val sortState: MutableState<SessionSort>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (scope != null) {
            val sort = sortState.value.name.lowercase(Locale.ROOT)
            val deviceCount = devices.size
            // showGuidance alone decides the branch, so true gives unconnected_guidance whatever
            // taskCount is.
            val branch = if (showGuidance) "unconnected_guidance" else "task_list"
            val message = "task_list_content_branch scope=$scope sort=$sort task_count=$taskCount" +
                " device_count=$deviceCount online=$online branch=$branch"
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
        }
    }
}
