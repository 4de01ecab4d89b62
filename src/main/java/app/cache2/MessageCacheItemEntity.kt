/*
 * Holds one cached message item per scope and item id, with ordering key, revision, read and
 * deleted flags, nullable JSON payload and its byte size.
 */
package app.cache2

internal data class MessageCacheItemEntity(
    @JvmField val scopeKey: String,
    @JvmField val itemId: String,
    @JvmField val orderKey: String,
    @JvmField val revision: String,
    @JvmField val isRead: Boolean,
    @JvmField val deleted: Boolean,
    @JvmField val payloadJson: String?,
    @JvmField val payloadBytes: Long,
    @JvmField val updatedAt: Long,
)
