/*
 * Pairs a cache scope key with its epoch string.
 */
package app.cache2

internal data class MessageCacheScopeEntity(
    @JvmField val scopeKey: String,
    @JvmField val epoch: String,
)
