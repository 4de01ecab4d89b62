package app.cytalio

import app.auth3.CacheGenerationKey

internal class StoreCallContinuation(
    private val store: QbotRepository,
    private val key: CacheGenerationKey,
    private val request: String,
) : suspend (Bd.B_2) -> Any? {
    /**
     * Returns whatever the store's access fetch yields for this key and request.
     */
    override suspend fun invoke(scope: Bd.B_2): Any? {
        return store.fetchAccess(key, request)
    }
}
