package app.threads

import androidx.compose.runtime.Composable
import app.chat.AutomationRunItemContent
import app.chat.StatusTaskListActions
import app.chat.TaskItem
import app.model.ConversationThread
import app.model.SessionSort
import java.time.Instant

/**
 * A thread's row in the status list (StatusTaskListContent): drawn as the task list's section row
 * (the hosting list's own row when it provides one); a tap opens it ([StatusTaskListActions.onThreadClick]).
 */
@Composable
internal fun ThreadListItem(thread: ConversationThread, activeContextId: String?, now: Instant, actions: StatusTaskListActions) {
    AutomationRunItemContent(TaskItem(thread), SessionSort.STATUS, null, activeContextId.orEmpty(), now, actions.onThreadClick, { _, _ -> }, "", {}, { _, _ -> })
}
