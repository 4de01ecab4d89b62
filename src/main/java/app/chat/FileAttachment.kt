/*
 * Wraps an outgoing file attachment as a PendingInteraction; toString prints File(attachment=...).
 */
package app.chat

import app.model.OutgoingFileAttachment

data class FileAttachment(val attachment: OutgoingFileAttachment) : PendingInteraction {
    override fun toString(): String = "File(attachment=$attachment)"
}
