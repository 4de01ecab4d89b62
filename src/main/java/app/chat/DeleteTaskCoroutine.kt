/*
 * Deletes one conversation thread on the server and keeps the controller's isDeletingTask flag set
 * while that runs. A server reply that the session is missing counts as success. Cancellation
 * propagates. Any other exception becomes an interrupt state and is not thrown.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.session2.SessionNotFound
import java.util.concurrent.CancellationException

internal class DeleteTaskCoroutine(private val repository: SessionController, private val request: ConversationThread, private val onDeleted: ThreadDeletedCallback) {
    suspend fun run() {
        val sid = request.threadId
        repository.isDeletingTask.value = true
        // Clears any earlier interrupt so that a stale error is not shown during the delete.
        repository.setInterruptState(null)
        var deleted = false
        try {
            repository.logTaskEvent("key_action_performed", mapOf("action_type" to "delete_task"))
            repository.session.deleteTask(sid)
            repository.stopSessionDetailLive()
            repository.logTaskEvent("task_deleted", mapOf("task_id" to sid, "task_status" to taskStatusName(request), "environment_name" to request.environmentName))
            deleted = true
        } catch (error: Exception) {
            // Rethrowing cancellation keeps it from being reported to the user as an interrupt.
            when (error) {
                is CancellationException -> throw error
                is SessionNotFound -> {
                    // Already gone on the server: treat as deleted
                    repository.stopSessionDetailLive()
                    AppLogger.log(
                        LogLevel.INFO,
                        "Relay.State",
                        "session_not_found_delete_idempotent sid=$sid",
                        null,
                    )
                    deleted = true
                }
                else -> {
                    repository.setInterruptState(ErrorMapper.toInterruptState(error, repository.ioScope))
                }
            }
        } finally {
            // Runs on every path, so the flag cannot stay set after a failure or cancellation.
            repository.isDeletingTask.value = false
        }
        // Runs outside the try, so a throwing callback is not mapped to an interrupt state.
        if (deleted) onDeleted(sid)
    }
}
