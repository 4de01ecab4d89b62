/*
 * Holds one conversation event's identifiers, ordering and type, plus payload size in characters
 * and bytes, without the payload.
 */
package app.cache2

internal data class CachedConversationEventMetadata(
    val eventId: String,
    val threadId: String,
    val sequenceNumber: Int,
    val source: String?,
    val eventType: String,
    val createdAt: String,
    val sortOrder: Int,
    val payloadCharCount: Long,
    val payloadByteCount: Long,
    val payloadVersion: String,
    val rawRevision: String?,
)
