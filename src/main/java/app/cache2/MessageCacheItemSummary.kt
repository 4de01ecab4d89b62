/*
 * Holds an item's fields without its payload; hasBody only says whether a body exists.
 */
package app.cache2

internal data class MessageCacheItemSummary(
    val itemId: String,
    val orderKey: String,
    val revision: String,
    val isRead: Boolean,
    val deleted: Boolean,
    val hasBody: Boolean,
    val payloadBytes: Long,
)
