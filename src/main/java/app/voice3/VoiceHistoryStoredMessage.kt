/*
 * Holds one stored voice-history message with its sequence, role, turn and kind, plus the
 * canonical message it came from. sortedTimelineSequenceKey sorts unsequenced messages last. For
 * example, a sequence of 0 or -3 becomes Long.MAX_VALUE, while 5 stays 5.
 */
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
    val messageKind: MessageKind,
    val text: String,
    val providerItemID: String?,
    val createdAt: Instant,
    val canonicalMessage: Message2,
) {
    /** The timeline order: the sequence number, with an unknown (zero or negative) one sorted last. */
    val sortedTimelineSequenceKey: Long
        get() = if (sequenceNumber > 0L) sequenceNumber else Long.MAX_VALUE

    /**
     * The text lists every field and adds a fixed sourceSchedulerMessageID=null entry that no
     * property backs.
     */
    override fun toString(): String =
        "VoiceHistoryStoredMessage(id=$id, conversationID=$conversationID, clientMessageID=$clientMessageID, " +
            "sequenceNumber=$sequenceNumber, role=$role, clientTurnID=$clientTurnID, messageKind=$messageKind, " +
            "text=$text, providerItemID=$providerItemID, sourceSchedulerMessageID=null, createdAt=$createdAt, " +
            "canonicalMessage=$canonicalMessage)"
}
