/*
 * Returns the value loaded from the cache manager's database manager, which both refresh paths
 * store as the app cache size.
 */
package app.settings

import app.cache2.load
import kotlinx.coroutines.CoroutineScope

internal class LoadSettings(
    private val repository: CacheCleanupViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope): Long = repository.cacheCleanup.databaseManager.load()
}
