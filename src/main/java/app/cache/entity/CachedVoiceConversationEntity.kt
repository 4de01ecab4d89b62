/*
 * Holds one cached voice conversation with its sequence counter, timestamps, and pin and archive
 * flags.
 */
package app.cache.entity

/**
 * conversationId is a computed getter, not a constructor property, so it plays no part in equals,
 * hashCode or copy.
 */
data class CachedVoiceConversationEntity(
    @JvmField val conversationID: String,
    @JvmField val locale: String?,
    @JvmField val title: String?,
    @JvmField val currentSequenceNumber: Long,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long,
    @JvmField val isPinned: Boolean,
    @JvmField val isArchived: Boolean,
    @JvmField val cachedAt: Long
) {
    /** The conversation id under the name its readers use. */
    val conversationId: String get() = conversationID
}
