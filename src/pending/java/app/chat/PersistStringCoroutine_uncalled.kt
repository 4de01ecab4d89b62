package app.chat

import app.automation.AutomationSessionRepository
import app.automation.CloudAutomationRenameTarget
import kotlinx.coroutines.CancellationException

/**
 * Renames an automation through the repository, then passes the returned name to the session's
 * rename handler, if one is set, for the task's thread.
 */
suspend fun persistStringCoroutine(repository: AutomationSessionRepository, target: CloudAutomationRenameTarget, name: String, session: ChatViewModel) {
    try {
        val renamed = repository.renameAutomation(target = target, name = name)
        session.renameHandler?.renameThread(
            threadId = target.task.threadId,
            name = renamed
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels; other exceptions become the
        // session error for the current turn.
        throw e
    } catch (e: Exception) {
        session.errorState.value = chatErrorOf(throwable = e, turnId = session.turnId)
    } finally {
        // Cleared on every exit path, including cancellation.
        session.isRenaming = false
    }
}
