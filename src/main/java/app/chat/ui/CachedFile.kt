package app.chat.ui

import java.io.File

/**
 * A document the composer copied into its upload cache (ComposerUploadCache.importDocument): the
 * cached file, its sanitized display name, its MIME type, and whether it was taken as an image.
 */
data class CachedFile(
    val file: File,
    val name: String,
    val mimeType: String,
    val isImage: Boolean,
)
