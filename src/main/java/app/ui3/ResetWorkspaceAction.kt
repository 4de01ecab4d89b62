/*
 * Resets the chat view model when a different user replaces the one remembered in lastUserId. It
 * cancels hydration, streaming, pending and pinned-load jobs, empties lists, maps and drafts,
 * bumps generation counters, releases voice capture and deletes draft attachments through
 * DraftCleanup. The remembered id is updated on every call. The first call, with no user
 * remembered yet, therefore only records the user. Calls with the same user change nothing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.chat.*
import app.chat.DraftCleanup
import app.chat.PinnedListState
import app.chat.ProjectListState
import app.diagnostics.HealthStatus
import app.model.AuthSession
import app.telemetry.DataSource
import java.util.UUID

class ResetWorkspaceAction(private val session: AuthSession, private val viewModel: ChatViewModel, private val lastUserId: MutableState<String?>) {
    operator fun invoke() {
        val nextUser = this.session.user
        // Both conditions are needed: a null previous id means no earlier user to clear, and an
        // equal id means the same user signed in again.
        if (this.lastUserId.value != null && this.lastUserId.value != nextUser.id) {
            // Another user signed in: drop everything the view model holds for the previous one.
            val sessionScope = viewModel.sessionScope
            val pendingJobs = viewModel.pendingJobs
            val hydrations = viewModel.hydrations
            // The values are copied with toList before cancelling, and the map is cleared only
            // after every hydration job has been cancelled.
            for (hydration in hydrations.values.toList()) {
                hydration.job.cancel(null)
            }
            hydrations.clear()
            viewModel.pendingThread = null
            viewModel.automationHome?.reset()
            viewModel.automationThreads?.clear()
            // Both generation counters are incremented, not reset, so after the reset they never
            // equal a value recorded before it.
            viewModel.historyGeneration += 1L
            viewModel.historyEntries.value = emptyList()
            viewModel.loadGeneration += 1L
            viewModel.refreshRunner?.cancel()
            viewModel.messages.value = emptyList()
            viewModel.selectedMessageId.value = null
            viewModel.isLoading.value = false
            viewModel.editingMessageId.value = null
            viewModel.replyTarget.value = null
            viewModel.isSending.value = false
            viewModel.queuedPrompts.clear()
            viewModel.queueFlushed = false
            viewModel.trace("reset")
            viewModel.healthStatus.value = HealthStatus.Idle
            viewModel.lastError.value = null
            viewModel.updateComposerState()
            viewModel.streamJob?.cancel(null)
            // Every pending job is cancelled before the map is cleared, so no job is dropped from
            // the map while still running.
            for (job in pendingJobs.values) {
                job.cancel(null)
            }
            pendingJobs.clear()
            viewModel.loadedProjectIds.clear()
            // Project and pinned list states are rebuilt from the current sessionScope value
            // rather than left holding the previous user's data.
            viewModel.projectListState.value = ProjectListState(sessionScope.value)
            viewModel.pinnedLoadJob?.cancel(null)
            viewModel.pinnedIds.clear()
            viewModel.pinnedCache.clear()
            viewModel.pinnedLists.value = PinnedListState(sessionScope.value)
            viewModel.dataSource = DataSource.NONE
            viewModel.dataSourceResolved = false
            viewModel.attachmentDrafts.value = emptyList()
            viewModel.imageDrafts.clear()
            viewModel.uploadedImageIds.clear()
            viewModel.selectedAttachmentIds.value = emptySet()
            // The draft map is read here and emptied only after each draft's images and files have
            // been passed to DraftCleanup, since the references are lost once it is replaced.
            val composerDrafts = viewModel.composerDrafts
            viewModel.voiceController?.release()
            viewModel.voiceController = null
            viewModel.voiceSessionId = null
            viewModel.voiceTarget = null
            // A fresh random UUID gives the composer a new session id, so it no longer matches the
            // previous user's id.
            viewModel.composerSessionId.value = UUID.randomUUID().toString()
            for (draft in composerDrafts.value.values) {
                for (image in draft.images) {
                    DraftCleanup.deleteImage(image)
                }
                for (file in draft.files) {
                    DraftCleanup.deleteFile(file)
                }
            }
            composerDrafts.value = emptyMap()
            viewModel.draftText.value = ""
            viewModel.editingDraftId = null
            viewModel.pendingShare.value = null
        }
        // Runs whether or not a reset happened, so the next call compares against this user.
        this.lastUserId.value = nextUser.id
    }
}
