package app.voice3

import java.time.Instant

data class VoiceHistoryTimelineTurn(
    val clientTurnId: String,
    val sequenceNumber: Long,
    val hasUserAnchor: Boolean,
    val messages: List<VoiceHistoryStoredMessage>,
) {
    /** The timeline order: the sequence number, with an unknown (zero or negative) one sorted last. */
    val sortedTimelineSequenceKey: Long
        get() = if (sequenceNumber > 0L) sequenceNumber else Long.MAX_VALUE

    /** When the turn was first seen: its earliest message, or null for a turn with none. */
    val acceptedAt: Instant?
        get() = messages.minOfOrNull { it.createdAt }

    /**
     * Output always ends with dispatch=null; dispatch is not a field here, so the text adds a
     * constant, not stored data.
     */
    override fun toString(): String =
        "VoiceHistoryTimelineTurn(clientTurnID=$clientTurnId, sequenceNumber=$sequenceNumber, " +
            "hasUserAnchor=$hasUserAnchor, messages=$messages, dispatch=null)"
}
