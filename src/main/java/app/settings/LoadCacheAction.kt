/*
 * Returns the cache manager's cache size, which RefreshCacheState stores as the artifact cache
 * byte count.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

internal class LoadCacheAction(
    private val repository: CacheCleanupViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope): Long = repository.cacheCleanup.getCacheSize()
}
