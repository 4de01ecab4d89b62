/*
 * Under the repository mutex, loads the cached id from the encrypted store and returns false
 * unless it equals the request body or key value; otherwise it returns the result of a new profile
 * request run with the scope.
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import kotlinx.coroutines.sync.withLock

class PageLoadAndCheck(
    private val repository: QbotRepository,
    private val settings: RequestSpec,
    private val key: CacheGenerationKey,
    private val cacheKey: String,
) {
    suspend operator fun invoke(scope: ActionCallback): Boolean =
        repository.mutex.withLock {
            val cachedId = repository.runInBackground(key, cacheKey, repository.encryptedStore::load)
            // Either match is enough to continue.
            if (cachedId != settings.body && cachedId != settings.key.value) return@withLock false
            repository.newProfileRequest(key, cacheKey, handle = null)(scope)
        }
}
