package app.chat

import app.chat.ErrorMapper.buildErrorDisplay

import app.model.ConversationThread
import kotlin.coroutines.cancellation.CancellationException
import app.cytalio.ConfirmBlockedAction

/**
 * Runs the repository call for [draft] while its id is kept in the controller's selected ids.
 * A failure is mapped and stored as the pending action; on success the item is removed
 * locally and [onSuccess] is invoked. The id is always dropped from the selection at the end.
 */
internal suspend fun uploadAttachment(
    chatController: CatalogViewModel,
    draft: ConversationThread,
    onSuccess: ConfirmBlockedAction,
) {
    // The id goes into the selection before the repository call, so the UI can mark this thread as
    // busy while the call runs.
    chatController.selectedIds.value = chatController.selectedIds.value + draft.threadId
    chatController.pendingAction.value = null
    try {
        chatController.conversationRepository.deleteSession(draft.threadId)
        chatController.removeEnvironment(draft.threadId)
        onSuccess()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Only this branch sets a new pending action; clearing it at the start keeps a stale error
        // from outliving a later success.
        chatController.pendingAction.value = buildErrorDisplay(e, chatController.errorMapper)
    } finally {
        // This runs on success, on failure and on cancellation, so the id never stays selected
        // after the call ends.
        chatController.selectedIds.value = chatController.selectedIds.value - draft.threadId
    }
}
