package app.media

import android.graphics.Bitmap

/** A thumbnail asked for: the attachment's [key], its content [uri] and the edge [size] in pixels (ComposeRenderers.renderThumbnails). */
class ThumbnailRequest(val key: String, val uri: String, val size: Int)

/** A rendered thumbnail of the attachment of [key]. */
class ThumbnailResult(val key: String, val bitmap: Bitmap)

/** What renders thumbnails (ComposeRenderers.renderThumbnails asks it once a row; no file implements it yet). */
interface ThumbnailSource {
    /** The thumbnail of [request], or null when its content cannot be shown as one. */
    suspend fun render(request: ThumbnailRequest): ThumbnailResult?
}
