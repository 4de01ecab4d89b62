package app.chat.ui

/**
 * Pairs a viewer item with its image source and an optional thumbnail callback.
 */
data class ArtifactViewerImagePage(
    val item: ArtifactViewerItem,
    val source: ArtifactViewerImageSource,
    val thumbnail: ((Any?) -> Any?)?,
)
