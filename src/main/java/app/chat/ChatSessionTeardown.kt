/*
 * Shuts down a chat session's live work when it stops. It returns early if there is no
 * conversation. On a background stop it only calls startSession. If the controller flag is set, it
 * changes nothing. Otherwise it cancels pending jobs, closes the event log, pauses rendering and
 * resets flags. Every step acts on the shared ConversationViewModel.
 */
package app.chat
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread

internal class ChatSessionTeardown(
    private val conversation: ConversationThread?,
    private val isBackgroundStop: Boolean,
    private val chatController: ConversationViewModel
) {
    fun teardown() {
        if (conversation == null) return

        if (isBackgroundStop) {
            chatController.startSession()
            return
        }

        val pendingIds = chatController.pendingIds

        // When the flag is enabled, every pending request and controller flag is left as it is.
        if (chatController.isFlagEnabled()) {
            return
        }
        chatController.artifactDirty = false
        chatController.hasTurnInFlight = false

        if (chatController.isHidden) {
            chatController.flusher?.cancel()
            chatController.actionIcon?.let {
                chatController.pendingFlag = true
                it.cancel()
            }
            chatController.getWorkerSession()?.isSuspended(false)
        }

        chatController.activeRequestsFlow.setValue(false)
        // Cancelling from a copy keeps the loop off the collection that clear() then empties.
        val pendingSnapshot = pendingIds.toList()
        pendingSnapshot.forEach { it.cancel() }
        pendingIds.clear()

        chatController.eventLog.close()
        val approvalGate = chatController.approvalGate
        approvalGate.pendingJob?.cancel()
        approvalGate.pendingJob = null
        chatController.autoResume = false
        chatController.isHidden = false
        chatController.catalogJob?.cancel()
        chatController.catalogJob = null

        val sessionId = chatController.currentSessionId()
        val detailSnapshot = chatController.detailStore.snapshotState.value
        // A null snapshot is logged as 0 retained bytes.
        val logMessage = "detail_live_pause sid=" + sessionId + " retained_markdown_bytes=" + (detailSnapshot?.markdownBytes ?: 0L)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", logMessage, null)

        chatController.liveRenderer.pause()
        val connectionRepository = chatController.connectionRepository
        connectionRepository.streamJob?.cancel()
        connectionRepository.streamJob = null
    }
}
