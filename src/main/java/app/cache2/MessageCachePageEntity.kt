package app.cache2

/**
 * memberIdsJson holds the page's item ids as JSON.
 */
internal data class MessageCachePageEntity(
    val scopeKey: String,
    val pageKey: String,
    val watermark: String,
    val metadataJson: String,
    val memberIdsJson: String,
    val updatedAt: Long,
)
