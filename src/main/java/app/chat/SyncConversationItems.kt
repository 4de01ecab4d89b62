/*
 * Saves delivered artifact files for one conversation through the session controller's access
 * gate, in list order. Before each save the loop checks the active session's trimmed thread id. If
 * the session has switched to another conversation, or no session is active, the remaining saves
 * are stopped. The SyncConversationItems class wraps this loop as a suspend function of a
 * coroutine scope.
 */
package app.chat

import app.model.DeliveredArtifactFile

suspend fun syncConversationItems(
    items: ArrayList<DeliveredArtifactFile>,
    repository: SessionController,
    conversationId: String,
) {
    for (item in items) {
        val activeConversationId =
            repository.activeSession?.threadId?.trim()
        // The check runs for every item, so if the active session changes mid-loop, files already
        // saved stay saved and the rest are skipped.
        if (activeConversationId != conversationId) break
        repository.accessGate.saveArtifact(
            conversationId = conversationId,
            relativePath = item.path,
            fileName = item.fileName,
            deliveredAtMs = item.positiveMtime,
        )
    }
}

/**
 * The sync job AttachmentSyncCoroutine launches in the controller's scope: [syncConversationItems] over the files
 * new to [conversationId].
 */
class SyncConversationItems(
    private val items: ArrayList<DeliveredArtifactFile>,
    private val repository: SessionController,
    private val conversationId: String,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and the loop runs in the coroutine that invokes this.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = syncConversationItems(items, repository, conversationId)
}
