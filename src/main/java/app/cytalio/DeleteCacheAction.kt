/*
 * Purges a deleted cache entry for the given account through the repository's profile events.
 * Cancellation is rethrown so the coroutine still stops, and any other exception is only logged at
 * debug level.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlin.coroutines.cancellation.CancellationException

class DeleteCacheAction(private val repository: CacheRepository, private val request: Account) {
    suspend fun invoke() {
        try {
            repository.profileEvents.purgeDeletedEntry(request)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (cacheWriteException: Exception) {
            AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_profile event=deleted_cache_failed", null)
        }
    }
}
