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

/** The attachment's media type, from its name's extension (written: QbotOpenTask reads it; null when unknown). */
val QbotAttachmentOpen.mediaType: String?
    get() = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
