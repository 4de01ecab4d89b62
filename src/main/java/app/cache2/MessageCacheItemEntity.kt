package app.cache2

/**
 * payloadJson is nullable, and deleted marks a tombstone row.
 */
internal data class MessageCacheItemEntity(
    val scopeKey: String,
    val itemId: String,
    val orderKey: String,
    val revision: String,
    val isRead: Boolean,
    val deleted: Boolean,
    val payloadJson: String?,
    val payloadBytes: Long,
    val updatedAt: Long,
)
