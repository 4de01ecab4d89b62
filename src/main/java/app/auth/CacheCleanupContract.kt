package app.auth

/**
 * What the cache cleanup step runs ([runCacheCleanup]): one suspending clear. No other file
 * declares it; its caller calls only clear.
 */
interface CacheCleanupContract {
    suspend fun clear()
}
