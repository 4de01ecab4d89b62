/*
 * Holds one cached page in a scope: its watermark, metadata and member ids as JSON strings, and
 * update time.
 */
package app.cache2

internal data class MessageCachePageEntity(
    @JvmField val scopeKey: String,
    @JvmField val pageKey: String,
    @JvmField val watermark: String,
    @JvmField val metadataJson: String,
    @JvmField val memberIdsJson: String,
    @JvmField val updatedAt: Long,
)
