package app.chat

import app.model.AuthStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Runs [source] and hands its result to [sink] only while [token] is still
 * the current request and [condition] holds.
 */
class ResultApplier(
    private val source: suspend () -> AuthStatus,
    private val request: RequestGeneration,
    private val token: Long,
    private val condition: () -> Boolean,
    private val sink: (AuthStatus) -> Unit
) {
    suspend fun CoroutineScope.apply() {
        val item = source()
        // Cancellation is checked first so a cancelled caller never reaches the sink.
        ensureActive()
        // The token check drops results from requests that a newer one has replaced.
        if (request.value == token && condition()) {
            sink(item)
        }
    }
}
