package app.data

import android.net.Uri

/**
 * Describes a document the user picked for the composer: its display name, MIME type and whether
 * it is imported as an image (ComposerUploadCache reads it before copying the document). The graph hands in the
 * ActionHandler2 index 24 (a function of the picked Uri).
 */
typealias ConversationImageCache = (Uri) -> ConversationDocument

/** A picked document's display name, its MIME type when the provider gives one, and whether it is an image. */
data class ConversationDocument(
    val name: String,
    val mimeType: String?,
    val isImage: Boolean,
)
