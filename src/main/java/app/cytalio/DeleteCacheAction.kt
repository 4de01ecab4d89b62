package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class DeleteCacheAction(private val repository: CacheRepository, private val request: Account) {
    /**
     * A failed purge is only logged at debug level and never rethrown, so callers cannot detect
     * it.
     */
    suspend fun invoke() {
        try {
            repository.profileEvents.purgeDeletedEntry(request)
        } catch (cacheWriteException: Exception) {
            AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_profile event=deleted_cache_failed", null)
        }
    }
}
