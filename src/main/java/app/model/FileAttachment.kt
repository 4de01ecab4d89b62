/*
 * Message part carrying one FileAttachmentContent, compared by value.
 */
package app.model

data class FileAttachment(
    val file: FileAttachmentContent
) : MessagePart()
