/*
 * Identifies a prepared image by file ID, optional MIME type and format.
 */
package app.voice4

data class RealtimeVoicePreparedImage(
    val fileID: String,
    val mimeType: String?,
    val format: String,
)
