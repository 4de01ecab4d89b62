package app.cytalio

import android.webkit.MimeTypeMap
import app.chat.ui.ArtifactViewerItem
import java.util.UUID

/** A gallery's previewable item is the artifact viewer's item. */
typealias QbotMediaPreview = ArtifactViewerItem

/**
 * Hands an image gallery from the screen that opens an attachment to the preview screen's view
 * model: the opener registers it and passes the handle as the "imageGallery" argument; the view
 * model takes it out (under [instance]'s lock), so a handle is used once.
 */
internal object ArtifactCache {
    val instance: Any get() = this

    val entries: MutableMap<String, QbotImageSnapshot> = HashMap()

    /**
     * Registers the one by-file-id attachment [ref] of the cache owner [ownerKey]: an image when
     * [mediaType] is an image type, previewed with the type's file suffix. Returns its handle.
     */
    fun register(ref: String, ownerKey: String, mediaType: String?): String {
        val isImage = mediaType?.startsWith("image/") == true
        val extension = mediaType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        val snapshot = QbotImageSnapshot(
            items = emptyList(),
            thumbnails = emptyMap(),
            imageRefs = if (isImage) setOf(ref) else emptySet(),
            userImageOwner = ownerKey,
            userImagePreviewSuffix = extension?.let { ".$it" },
        )
        val handle = UUID.randomUUID().toString()
        synchronized(instance) { entries[handle] = snapshot }
        return handle
    }
}
