/*
 * Holds one outgoing image as its media type and base64-encoded data.
 */
package app.model

data class OutgoingImageContent(
    val mediaType: String,
    val base64Data: String,
)
