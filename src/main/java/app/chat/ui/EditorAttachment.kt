package app.chat.ui

import android.net.Uri

/**
 * One attachment as the composer's attachment row shows it: the selection's id and URI, the
 * file's name, MIME type and size (null while unknown), whether it shows as an image, and how far
 * its upload has come.
 */
data class EditorAttachment(
    @JvmField val id: String,
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val size: Long?,
    val isImage: Boolean,
    val status: LoadState,
)
