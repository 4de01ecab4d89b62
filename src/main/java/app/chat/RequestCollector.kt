/*
 * Holds one resource request and, when collect is called, suspends until the session store syncs
 * it.
 */
package app.chat

import app.model.VmResourceRequest
import app.session3.CachedSessionStore

internal class RequestCollector(
    private val repository: CachedSessionStore,
    private val request: VmResourceRequest,
) {
    suspend fun collect() {
        repository.syncResource(request)
    }
}
