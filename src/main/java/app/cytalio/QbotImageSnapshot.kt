/*
 * Immutable bundle of media previews, their thumbnails, image references and optional user image
 * details.
 */
package app.cytalio

internal data class QbotImageSnapshot(
    val items: List<QbotMediaPreview>,
    val thumbnails: Map<String, Any>,
    val imageRefs: Set<String>,
    val userImageOwner: String?,
    val userImagePreviewSuffix: String?,
)
