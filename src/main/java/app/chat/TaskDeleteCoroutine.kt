package app.chat

import app.model.ConversationThread
import app.voice.text.ToStringHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Deletion is optimistic: the id enters the pending set before the request, and the finally block
 * always removes it, on success or failure.
 */
private suspend fun ChatViewModel.deleteTask(task: ConversationThread) {
    val taskId = task.threadId
    val errorState = errorMessage
    val pendingIds = pendingDeleteIds

    // Mark the task as pending deletion
    pendingIds.value = pendingIds.value + taskId
    // Clears any earlier error so a stale message is not shown while this delete runs.
    errorState.value = null

    try {
        logEvent(
            "key_action_performed",
            task,
            mapOf("action_type" to "delete_task")
        )

        val accountApi = apiClient
        accountApi.deleteTask(taskId)

        // Runs only after the remote delete returns; if deleteTask throws, the local record stays.
        recordClear(taskId)

        logEvent(
            "task_deleted",
            task,
            mapOf(
                "task_id" to taskId,
                "task_status" to task.getWorkspaceStatusLabel(),
                "environment_name" to task.deviceName
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception is turned into a user-facing message here instead
        // of propagating.
        errorState.value = ErrorMapper.mapThrowable(e, strings)
    } finally {
        // Drop the task from the pending set again
        ToStringHelper.removeFromState(pendingIds.value, taskId, pendingIds, null)
    }
}
