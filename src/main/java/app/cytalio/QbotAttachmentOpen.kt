package app.cytalio

/**
 * The reference and size may be null. The image preview fields default to null.
 */
data class QbotAttachmentOpen(
    val reference: AttachmentReference?,
    val name: String,
    val size: Long?,
    val localImageUri: String? = null,
    val imagePreviewKey: String? = null,
    val userImagePreviewSuffix: String? = null
)
