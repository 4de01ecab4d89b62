/*
 * Describes one queued composer operation with its request ID and optional input ID, text and
 * message.
 */
package app.model

data class ComposerQueueRequest(
    val requestID: String,
    val operation: ComposerOperation,
    val inputID: String?,
    val text: String?,
    val message: OutgoingUserMessage?,
)
