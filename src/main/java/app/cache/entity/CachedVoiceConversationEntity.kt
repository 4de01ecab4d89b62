package app.cache.entity

/**
 * Cached voice conversation; currentSequenceNumber is a Long here, unlike the Int sequence numbers
 * on threads.
 */
data class CachedVoiceConversationEntity(
    val conversationID: String,
    val locale: String?,
    val title: String?,
    val currentSequenceNumber: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val isPinned: Boolean,
    val isArchived: Boolean,
    val cachedAt: Long
)
