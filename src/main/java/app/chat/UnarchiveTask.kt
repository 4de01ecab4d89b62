/*
 * Unarchives a conversation thread inside a coroutine. Its id stays marked busy in the view model
 * for the whole call, and success or failure is reported once through onResult.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class UnarchiveTask(
    private val viewModel: ChatViewModel,
    private val task: ConversationThread,
    private val onResult: Function1<Boolean, Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Mark the task as busy while the request is running
        val taskActionState = viewModel.busyTaskIds
        val beginAction = taskActionState.value
        taskActionState.value = beginAction + task.id
        // Any earlier error is cleared before the request starts.
        viewModel.errorState.value = null
        try {
            viewModel.trackTaskAction(
                "key_action_performed",
                task,
                mapOf("action_type" to "unarchive_task")
            )
            // A missing session repository throws IllegalStateException. The generic catch handles
            // it, so onResult gets false.
            checkNotNull(viewModel.sessionRepository) { "No session service" }.unarchiveSession(task.id)
            // The tasks-changed notification is sent only after the unarchive succeeds.
            viewModel.notifyTasksChanged()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "unarchive_succeeded id=" + task.id,
                null
            )
            onResult(true)
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so it is neither logged as a failure nor reported through
            // onResult.
            throw e
        } catch (e: Exception) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "unarchive_failed id=" + task.id + " error_type=" + e.javaClass.simpleName,
                null
            )
            onResult(false)
        } finally {
            // Release the busy mark whatever the outcome
            taskActionState.value = taskActionState.value - task.id
        }
    }
}
