package app.voice3

import app.model.Message2
import app.model.MessageRole
import java.time.Instant

data class VoiceHistoryStoredMessage(
    val id: String,
    val conversationID: String,
    val clientMessageID: String,
    val sequenceNumber: Long,
    val role: MessageRole,
    val clientTurnID: String,
    val messageKind: ConnectionContinuation,
    val text: String,
    val providerItemID: String?,
    val createdAt: Instant,
    val canonicalMessage: Message2,
) {
    /**
     * Output always prints sourceSchedulerMessageID=null; that name is not a field of this class,
     * so it does not reflect any stored value.
     */
    override fun toString(): String =
        "VoiceHistoryStoredMessage(id=$id, conversationID=$conversationID, clientMessageID=$clientMessageID, " +
            "sequenceNumber=$sequenceNumber, role=$role, clientTurnID=$clientTurnID, messageKind=$messageKind, " +
            "text=$text, providerItemID=$providerItemID, sourceSchedulerMessageID=null, createdAt=$createdAt, " +
            "canonicalMessage=$canonicalMessage)"
}
