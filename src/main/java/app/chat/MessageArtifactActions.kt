package app.chat

import android.graphics.Bitmap
import app.model.DeliveredArtifactFile as FileAttachment
import model.FilePreviewMode

/** Whether delivered image files show their thumbnails. */
data class ArtifactDisplaySettings(val showImagePreviews: Boolean = true)

/**
 * What a message's delivered files need: the thumbnail cache's namespace, the thumbnail loader
 * (file, size in px), the open handler (without it no delivered file is listed) and each file's
 * preview mode.
 */
class MessageArtifactActions(
    val cacheNamespace: String? = null,
    val thumbnailLoader: (suspend (FileAttachment, Int) -> Bitmap?)? = null,
    val onOpenArtifact: ((FileAttachment) -> Unit)? = null,
    val previewModeFor: ((FileAttachment) -> FilePreviewMode)? = null,
    val displaySettings: ArtifactDisplaySettings = ArtifactDisplaySettings(),
)
