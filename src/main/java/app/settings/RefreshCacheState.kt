/*
 * Marks the cleanup state as loading, reads the app and artifact cache sizes on the IO dispatcher,
 * then stores both and clears the loading flag. Unlike CacheCleanup, it leaves clearingScope and
 * cleanupRequestId untouched.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class RefreshCacheState(
    private val repository: CacheCleanupViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val cleanupDispatcher = repository.ioDispatcher
        val stateFlow = repository.mutableCleanupState
        stateFlow.update {
            it.copy(isLoading = true)
        }
        val appCacheSize = withContext(cleanupDispatcher) {
            LoadSettings(repository).invoke(scope)
        }
        val artifactCacheSize = withContext(cleanupDispatcher) {
            LoadCacheAction(repository).invoke(scope)
        }
        // If either read throws, this update is skipped and isLoading stays true.
        stateFlow.update {
            it.copy(
                isLoading = false,
                appCacheBytes = appCacheSize,
                artifactCacheBytes = artifactCacheSize,
            )
        }
    }
}
