/*
 * Pairs an AttachmentError code with a Long attempt value.
 */
package app.chat

internal data class AttachmentPreparationFailure(
    val code: AttachmentError,
    val attempt: Long,
)
