/*
 * Base64 image with its media type; label, origin and source tool-use id are optional.
 */
package app.model

data class ImageContent(
    val mediaType: String,
    val base64Data: String,
    val label: String? = null,
    val origin: TranscriptItem.Origin = TranscriptItem.Origin.UNKNOWN,
    val sourceToolUseID: String? = null,
)
