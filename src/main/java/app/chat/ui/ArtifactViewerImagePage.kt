package app.chat.ui

import app.graphics.PreviewBitmap

/**
 * Pairs a viewer item with its image source and an optional thumbnail callback.
 */
data class ArtifactViewerImagePage(
    val item: ArtifactViewerItem,
    val source: ArtifactSource,
    val thumbnail: (suspend () -> PreviewBitmap?)?,
    val callbacks: ArtifactViewerImageCallbacks,
)

/** The image page's callbacks: [onAuthorized] takes the item a share resolved (AuthorizeFlow). */
class ArtifactViewerImageCallbacks(val onAuthorized: (ArtifactViewerItem) -> Unit)
