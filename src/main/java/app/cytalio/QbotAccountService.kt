// The account service ReloadSuspend is handed. No file holds it; written from its one caller.
package app.cytalio

import kotlinx.coroutines.withContext

/** The account-level qbot service: what reloads one user's bot data. */
interface QbotAccountService

/**
 * The service over the profile cache. Guess (no body anywhere): reloading a user drops that user's profiles
 * from the memory cache, so the next read goes back to the stored rows, and bumps the cache version so
 * collectors read again.
 */
class DefaultQbotAccountService(private val cache: ProfileCache) : QbotAccountService {
    suspend fun reload(userId: String) = withContext(cache.ioDispatcher) {
        val prefix = ProfileCache.profileKey(userId)
        synchronized(cache.lock) {
            cache.memoryCache.keys.removeAll { ((it as? Pair<*, *>)?.first as? String)?.startsWith(prefix) == true }
        }
        cache.versionCounter.value = cache.versionCounter.value + 1
    }
}
