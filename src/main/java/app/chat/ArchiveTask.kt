/*
 * Archives one conversation thread through the controller's access gate, then publishes the
 * server's copy with the local messages attached and hands it to the callback. The controller's
 * expandState works as a busy flag around the whole call, and failures become an interrupt display
 * instead of propagating.
 */
package app.chat

import app.model.ConversationThread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Archives [task] on the server, then swaps in the archived copy and reports it.
 */
internal class ArchiveTask(
    val viewModel: SessionController,
    val task: ConversationThread,
    val onArchived: (ConversationThread) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    /** DeferredAction kind 17 launches the archive as the coroutine's block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        val taskId = task.id
        // Raise the busy flag and clear any earlier interrupt before starting; the finally block
        // lowers the flag on every exit.
        viewModel.expandState.value = true
        viewModel.setInterruptState(null)
        try {
            viewModel.logTaskEvent(
                "key_action_performed",
                mapOf(
                    "action_type" to "archive_task",
                ),
            )
            val archivedThread = viewModel.accessGate.archiveTask(taskId)
            val thread = archivedThread.withMessages(task.messages)
            viewModel.updateRemoteSession(thread)
            // Status is read from the task as passed in, not from the archived copy.
            val status = SessionStatusUtils.sessionStatusKey(task)
            viewModel.logTaskEvent(
                "task_archived",
                mapOf(
                    "task_id" to taskId,
                    "task_status" to status,
                    "environment_name" to task.deviceName,
                ),
            )
            onArchived(thread)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops the coroutine instead of being shown as an
            // error.
            throw e
        } catch (e: Exception) {
            viewModel.setInterruptState(
                ErrorMapper.buildErrorDisplay(
                    e,
                    viewModel.ioScope,
                )
            )
        } finally {
            viewModel.expandState.value = false
        }
    }
}
