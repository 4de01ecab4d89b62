/*
 * Holds an image's media type alongside its base64-encoded data.
 */
package app.session2

data class ParsedBase64Image(
    val mediaType: String,
    val base64Data: String,
)
