/*
 * Pairs an attachment kind with its preparation state in one value.
 */
package app.chat

data class AttachmentPreparationEntry(
    val kind: AttachmentKind2,
    val state: AttachmentPreparationState,
)
