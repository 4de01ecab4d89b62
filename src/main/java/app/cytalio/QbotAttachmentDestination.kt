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
)
