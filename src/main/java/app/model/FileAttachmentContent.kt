/*
 * Describes a file attachment and derives the name shown for it.
 */
package app.model

data class FileAttachmentContent(
    val fileID: String?,
    val filename: String,
    val mimeType: String?,
    val sizeBytes: Long?,
    val mountPath: String?,
    val isPendingUpload: Boolean = false,
) {
    val displayName: String
        get() {
            val trimmed = filename.trim()
            // A blank filename falls back to fileID, then to "file"; " a.txt " gives "a.txt".
            return trimmed.ifEmpty { fileID ?: "file" }
        }

  }
