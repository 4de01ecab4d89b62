package app.chat

import app.account.AccountApi
import app.model.ConversationThread
import app.voice.text.ToStringHelper
import kotlinx.coroutines.flow.MutableStateFlow

// What the deleteTask (TaskDeleteCoroutine) and updateTaskTitle (RenameTaskAction) call
// outside ChatViewModel, written from those callers.

/** Deletes the task [sessionID] at the session service. */
internal suspend fun AccountApi.deleteTask(sessionID: String) = deleteSession(sessionID)

/** The task's status as its telemetry names it: the service's session status, else its connection state. */
internal fun ConversationThread.getWorkspaceStatusLabel(): String = sessionStatus ?: status.name.lowercase()

/** The message of [error]'s display, read through [strings]. */
internal fun ErrorMapper.mapThrowable(error: Throwable, strings: (Int) -> String): String? = buildErrorDisplay(error, strings).message

/** [target] takes [current] less [element] (an id leaving a pending set); [expected] is not read. */
internal fun ToStringHelper.Companion.removeFromState(current: Set<String>, element: String, target: MutableStateFlow<Set<String>>, expected: Any?) {
    target.value = current - element
}
