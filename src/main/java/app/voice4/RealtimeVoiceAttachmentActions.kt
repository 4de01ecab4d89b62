/*
 * Holds the two callbacks that start a camera capture or a photo pick.
 */
package app.voice4

data class RealtimeVoiceAttachmentActions(
    val pickCamera: () -> Unit,
    val pickPhoto: () -> Unit,
)
