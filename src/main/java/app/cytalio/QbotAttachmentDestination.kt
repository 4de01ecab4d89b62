package app.cytalio

import app.chat.ui.ArtifactViewerItem

/**
 * Where a qbot attachment opens and how it may be cached.
 */
data class QbotAttachmentDestination(
    val item: ArtifactViewerItem,
    val botId: String?,
    val cacheOwner: String?,
    val byFileId: Boolean,
    val allowsUploadedImageCache: Boolean,
) {
    companion object {
        /** [destination] opened at [item]; [failIfExists] is whether the uploaded image's cache may serve its file. */
        fun copy(destination: QbotAttachmentDestination, item: ArtifactViewerItem, failIfExists: Boolean) =
            destination.copy(item = item, allowsUploadedImageCache = failIfExists)
    }
}
