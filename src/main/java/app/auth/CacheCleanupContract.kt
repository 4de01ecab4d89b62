package app.auth

/**
 * What the cache cleanup step runs ([runCacheCleanup]): one suspending clear. Written: no file of
 * the first commit declares it; its caller calls only clear.
 */
interface CacheCleanupContract {
    suspend fun clear()
}
