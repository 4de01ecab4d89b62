/*
 * Logs one visit event for a task detail screen. It does so only when this entry is the current
 * back stack entry, and only for the task_detail presentation opened from a conversation card.
 */
package app.ui3

import app.cytalio.QbotHalfScreenTracker
import androidx.navigation.NavBackStackEntry as RouteKey
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State

internal class TaskDetailVisitTracker(
    val navEntry: RouteKey,
    val taskInfo: QbotHalfScreenTracker,
    val currentRoute: State<RouteKey?>
) {

    suspend fun CoroutineScope.track() {
        // Entries are compared by id. A null current route never matches, so nothing is logged.
        if (currentRoute.value?.id == navEntry.id) {
            val tracker = taskInfo.tracker
            val shouldLog = (taskInfo.presentationType == "task_detail") &&
                (tracker.entrySource == "conversation_card")
            if (shouldLog) tracker.track(
                "qbot_task_detail_visit",
                taskInfo.buildParams(null)
            )
        }
    }
}
