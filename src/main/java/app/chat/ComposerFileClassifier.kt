/*
 * Turns a batch of picked URIs into attachments. It resolves each URI off the main thread and
 * splits the readable ones into images and files. Each kind is capped by its remaining room.
 * Accepted URIs are persisted, appended through the selection callbacks and tracked. Notices are
 * posted for unreadable or cut items.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun classify(
    selectedItems: List<Uri>,
    composer: SessionController,
    unreadableMessage: String,
    imageLimitMessage: String,
    fileLimitMessage: String,
    classificationAttempt: Int?,
    context: Context,
    imageItems: State<List<Uri>>,
    fileItems: State<List<Uri>>,
    onImagesSelected: State<(List<Uri>) -> Unit>,
    onFilesSelected: State<(List<Uri>) -> Unit>,
    progressState: MutableState<String?>,
) {
    try {
        // mapNotNull drops URIs that resolveMediaRequest cannot resolve, so a shorter result means
        // some items were unreadable.
        val requests = withContext(Dispatchers.IO) { selectedItems.mapNotNull(context::resolveMediaRequest) }
        if (requests.size < selectedItems.size) {
            composer.sendMessage(unreadableMessage)
        }
        val batch = buildAttachmentBatch(emptyList(), requests)
        // At most 10 images may be attached at once.
        val remainingImages = (10 - imageItems.value.size).coerceAtLeast(0)
        // coerceAtLeast(0) keeps take() from receiving a negative count, which would throw. For
        // example, a cap of 5 with 7 files already attached gives 0 instead of -2.
        val remainingFiles = (composer.featureFlags.maxAttachmentCount - fileItems.value.size).coerceAtLeast(0)
        val acceptedImages = batch.imageUris.take(remainingImages)
        val acceptedFiles = batch.fileUris.take(remainingFiles)
        // Persisting happens before the callbacks publish the URIs.
        withContext(Dispatchers.IO) { persistSelectedAttachmentUris(context, acceptedImages, acceptedFiles) }
        if (acceptedImages.isNotEmpty()) {
            onImagesSelected.value(imageItems.value + acceptedImages)
            composer.trackAttachmentAdded(acceptedImages.size, "image")
        }
        // The notice goes out only when items were cut. With 3 slots and 5 images picked, 3 are
        // accepted and the message is sent.
        if (batch.imageUris.size > remainingImages) {
            composer.sendMessage(imageLimitMessage)
        }
        if (acceptedFiles.isNotEmpty()) {
            onFilesSelected.value(fileItems.value + acceptedFiles)
            composer.trackAttachmentAdded(acceptedFiles.size, "file")
        }
        if (batch.fileUris.size > remainingFiles) {
            composer.sendMessage(fileLimitMessage)
        }
        AppLogger.info(
            LogTags.APP,
            "composer_file_classified " +
                "attempt=$classificationAttempt " +
                "selectedCount=${selectedItems.size} " +
                "readableCount=${requests.size} " +
                "imageCount=${batch.imageUris.size} " +
                "fileCount=${batch.fileUris.size} " +
                "acceptedImageCount=${acceptedImages.size} " +
                "acceptedFileCount=${acceptedFiles.size}",
        )
    } finally {
        // The finally block runs on success, failure or cancellation, so the "file" progress
        // marker is always handed to clearIfEquals.
        AttachmentLifecycle.clearIfEquals(progressState, "file")
    }
}
