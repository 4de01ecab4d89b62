/*
 * Suspends on the repository's fetchAccess for the key and request and returns its result
 * unchanged.
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import kotlinx.coroutines.CoroutineScope

internal class StoreCallContinuation(
    private val store: QbotRepository,
    private val key: CacheGenerationKey,
    private val request: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return store.fetchAccess(key, request)
    }
}
