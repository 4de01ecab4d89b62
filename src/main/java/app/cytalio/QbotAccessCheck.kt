package app.cytalio

import app.sellerel.AgentUiUtils.buildScopedKey

/**
 * Returns `true` when the bot/user pair is already in the deleted keys, or when the store
 * reports it and it gets recorded there.
 */
internal class QbotAccessCheck(private val cache: ProfileCache, private val userId: String, private val base: String, private val botId: String) {
    fun check(): Boolean = synchronized(cache) {
        val key = ProfileCache.cacheKey(userId, base)
        val botKey = buildScopedKey("bot", botId)
        val scopedKey = key to botKey
        // A pair already recorded as deleted short-circuits before the memory cache or store is
        // consulted.
        if (scopedKey in cache.deletedKeys) return@synchronized true
        // An entry still in the memory cache means the pair is live, so the store is not asked.
        if (synchronized(cache.lock) { cache.memoryCache[scopedKey] } != null) return@synchronized false
        if (cache.database.hasEmptyPayload(key, botKey)) {
            // Recording the pair makes later checks for it answer from the deleted keys without a
            // store call.
            cache.deletedKeys += scopedKey
            return@synchronized true
        }
        false
    }
}
