/*
 * Reports each newly failed attachment preparation once, with a warning log and a user-visible
 * error chosen by failure code, then removes failed drafts from the composer. The seenKeys set is
 * shared across runs and holds (draft key, attempt) pairs, so a later run on the same state
 * reports nothing, while a new attempt number for the same draft is reported again. Failed images
 * are always removed, but failed files only when sessionInfo is null. The kept lists go through
 * the change callbacks and prepareAttachments before the removed drafts are discarded.
 */
package app.chat

import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import app.model.RemoteFilePreparationTarget
import kotlinx.coroutines.CoroutineScope
import app.chat.DeviceScreens.deleteDraftFile
import app.voice4.ImageDraftFiles.discardDraft

internal class ComposerAttachmentSync(
    private val sessionInfo: RemoteFilePreparationTarget?,
    private val repository: AttachmentPreparer,
    private val stateFlow: State<ConversationAttachmentPreparationState>,
    private val seenKeys: MutableSet<Pair<String, Long>>,
    private val notifier: SessionController,
    private val imageTooLargeMessage: String,
    private val imagePreparationFailedMessage: String,
    private val fileUploadUnavailableMessage: String,
    private val fileTooLargeMessage: String,
    private val fileUploadFailedMessage: String,
    private val fileExpiredMessage: String,
    private val imagesFlow: State<List<ConversationImageDraft>>,
    private val filesFlow: State<List<ConversationFileDraft>>,
    private val onImagesChanged: State<(List<ConversationImageDraft>) -> Unit>,
    private val onFilesChanged: State<(List<ConversationFileDraft>) -> Unit>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loadState = stateFlow.value
        // Entries whose state is not Failed are skipped; for example, a state with one failed
        // image at attempt 1 and one failed file at attempt 2 adds two pairs and shows two errors,
        // and rerunning on that state shows none.
        loadState.entries.forEach { (key, sendError) ->
            val failure = (sendError.state as? Failed)?.failure ?: return@forEach
            val category = Pair(key, failure.attempt)
            // Each failed attempt of a draft is reported only once.
            if (!seenKeys.add(category)) return@forEach
            // Kind and code names are lower-cased for the log, giving text such as "kind=image
            // attempt=1 code=image_too_large".
            val stage = sendError.kind.name.lowercase()
            val filterTerms = failure.code.name.lowercase()
            val decodedCode = "composer_attachment_prepare_failed kind=" +
                stage + " attempt=" + failure.attempt +
                " code=" + filterTerms
            if (!decodedCode.startsWith("technical_event ", ) && !decodedCode.startsWith("technical_telemetry ")) {
                decodedCode.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.warn("Alnevio.App", decodedCode, null)
            // Each AttachmentError code maps to exactly one of the injected messages.
            val globalErrorFallback = when (failure.code) {
                AttachmentError.IMAGE_TOO_LARGE -> imageTooLargeMessage
                AttachmentError.IMAGE_PREPARATION_FAILED -> imagePreparationFailedMessage
                AttachmentError.FILE_UPLOAD_UNAVAILABLE -> fileUploadUnavailableMessage
                AttachmentError.FILE_TOO_LARGE -> fileTooLargeMessage
                AttachmentError.FILE_UPLOAD_FAILED -> fileUploadFailedMessage
                AttachmentError.FILE_EXPIRED -> fileExpiredMessage
            }
            notifier.showError(globalErrorFallback)
        }
        val snapshot = stateFlow.value
        val createdImages = LinkedHashSet<String>()
        val address = LinkedHashSet<String>()
        // The second pass splits every failed key by kind, including keys already reported on
        // earlier runs; insertion-ordered sets keep the state's order.
        snapshot.entries.forEach { (key, sendError) ->
            if (sendError.state !is Failed) return@forEach
            when (sendError.kind) {
                AttachmentKind2.Image -> createdImages.add(key)
                AttachmentKind2.File -> address.add(key)
            }
        }
        // With a non-null sessionInfo, failed file drafts stay in the composer and only failed
        // images are removed.
        var recordsToDelete = if (sessionInfo != null) {
            FailedAttachmentDraftIDs(createdImages, emptySet())
        } else {
            FailedAttachmentDraftIDs(createdImages, address)
        }
        val imageIds = recordsToDelete.imageIDs
        val fileIds = recordsToDelete.fileIDs
        if (!imageIds.isEmpty() || !fileIds.isEmpty()) {
            val remainingImages = imagesFlow.value
            val deletedImages = remainingImages.filter { it.id in imageIds }
            // Holds the image drafts that stay, those whose id did not fail; this is the list
            // handed on as the new image list.
            val deletedFiles = remainingImages.filter { it.id !in imageIds }
            val remainingFiles = filesFlow.value
            // Likewise the file drafts that stay.
            val deletedFileDrafts = remainingFiles.filter { it.id !in fileIds }
            // A callback fires only when its list actually shrank, judged by comparing sizes with
            // the current list.
            if (deletedFiles.size != imagesFlow.value.size) {
                onImagesChanged.value.invoke(deletedFiles)
            }
            if (deletedFileDrafts.size != filesFlow.value.size) {
                onFilesChanged.value.invoke(deletedFileDrafts)
            }
            repository.prepareAttachments(deletedFiles, deletedFileDrafts)
            // Removed image drafts are discarded only after the new lists have been handed on.
            deletedImages.forEach { draft ->
                discardDraft(draft)
            }
            // Reads the file list again and calls deleteDraftFile on each draft whose id was
            // collected as failed.
            filesFlow.value.filter { it.id in fileIds }.forEach { draft ->
                deleteDraftFile(draft)
            }
        }
    }
}
