/*
 * Runs a caller-supplied cleanup block on the IO dispatcher and reports the outcome to an optional
 * span tracker. It then re-reads both cache sizes, stores them and ends the cleanup request in the
 * cleanup state. A failed block is only logged with the scope name and does not skip the size
 * refresh; only cancellation is rethrown. The callback runs last, with whether the block
 * succeeded.
 */
package app.settings

import app.diagnostics.AppLogger
import app.telemetry.SpanTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class CacheCleanup(
    private val repository: CacheCleanupViewModel,
    private val onResult: (Boolean) -> Unit,
    private val block: suspend (CacheManager) -> Unit,
    private val listener: SpanTracker?,
    private val level: StorageScope,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val cleanupDispatcher = repository.ioDispatcher

        val cleanupResult = runCatching {
            withContext(cleanupDispatcher) {
                RetryBlock(block, repository).invoke(scope)
            }
        }
        if (cleanupResult.isSuccess) {
            listener?.succeed { }
        }

        cleanupResult.exceptionOrNull()?.let { throwable ->
            listener?.failWithError(throwable)
            // The tracker has already been failed at this point, so a cancelled cleanup is still
            // recorded on the span before it propagates.
            if (throwable is CancellationException) {
                throw throwable
            }
            val scopeName = level.name.lowercase()
            AppLogger.w("Alnevio.Settings", "cache cleanup failed scope=$scopeName error=${throwable::class.simpleName}")
        }

        val appCacheSize = withContext(cleanupDispatcher) {
            LoadSettings(repository).invoke(scope)
        }
        val artifactCacheSize = withContext(cleanupDispatcher) {
            FetchPlanLoop(repository).invoke(scope)
        }
        // Clearing clearingScope and cleanupRequestId here ends the request whether or not the
        // block succeeded.
        repository.mutableCleanupState.update {
            it.copy(
                isLoading = false,
                appCacheBytes = appCacheSize,
                artifactCacheBytes = artifactCacheSize,
                clearingScope = null,
                cleanupRequestId = null,
            )
        }
        onResult(cleanupResult.isSuccess)
    }
}
