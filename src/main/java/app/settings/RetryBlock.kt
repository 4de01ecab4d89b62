/*
 * Calls the supplied block once with the view model's cache manager; any exception propagates to
 * the caller.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

internal class RetryBlock(
    private val block: suspend (CacheManager) -> Unit,
    private val repository: CacheCleanupViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        block(repository.cacheCleanup)
    }
}
