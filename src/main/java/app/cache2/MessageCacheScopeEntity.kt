package app.cache2

/**
 * One epoch value per scopeKey.
 */
internal data class MessageCacheScopeEntity(
    val scopeKey: String,
    val epoch: String,
)
