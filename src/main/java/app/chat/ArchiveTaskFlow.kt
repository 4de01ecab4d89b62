/*
 * Archives one conversation thread. The thread id is marked busy and the old error is cleared. The
 * session is archived through the repository, then the local thread is replaced and removed from
 * scoped state. Analytics events are sent before and after. The busy mark is dropped in finally.
 */
package app.chat

import app.diagnostics.AppLogger
import app.model.ConversationThread
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChatViewModel.archiveTaskFlow(task: ConversationThread) {
    busyTaskIds.value = busyTaskIds.value + task.threadId
    errorState.value = null
    try {
        trackTaskAction(
            "key_action_performed",
            task,
            mapOf(
                "action_type" to "archive_task",
            ),
        )
        // The return value of archiveSession is discarded; the replacement is the input task
        // copied with sessionStatus "archived".
        val archived = checkNotNull(sessionRepository) { "No session service" }.archiveSession(task.threadId).let { task.copy(sessionStatus = "archived") }
        replaceThread(archived)
        remove(task.threadId)
        remove(task.threadId)
        removeScopedWorkspaceStatusesForTask(task.threadId)
        val taskTitle = SessionStatusUtils.sessionStatusKey(task)
        AppLogger.info("Alnevio.State", "archive_succeeded id=${task.threadId}")
        trackTaskAction(
            "task_archived",
            task,
            mapOf(
                "task_id" to task.threadId,
                "task_status" to taskTitle,
                "environment_name" to task.deviceName,
            ),
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it reaches the caller instead of becoming an error
        // display.
        throw e
    } catch (e: Exception) {
        errorState.value = ErrorMapper.buildErrorDisplay(e, errorSource)
    } finally {
        busyTaskIds.value = busyTaskIds.value - task.threadId
    }
}
