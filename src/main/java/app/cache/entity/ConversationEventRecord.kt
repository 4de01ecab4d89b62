package app.cache.entity

/**
 * One cached event of a conversation thread (a row of conversation_events), ordered by sequenceNumber.
 */
data class ConversationEventRecord(
    @JvmField val eventId: String,
    @JvmField val threadId: String,
    @JvmField val sequenceNumber: Int,
    @JvmField val source: String?,
    @JvmField val eventType: String,
    @JvmField val payloadJson: String,
    @JvmField val createdAt: String,
    @JvmField val sortOrder: Int,
    @JvmField val rawRevision: String?,
    @JvmField val payloadVersion: String,
)
