/*
 * Registers cache::containsLoadedTask as a probe under a new lock object, then, once the coroutine
 * is cancelled, registers null under that same object to take the probe away.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

class CacheProbeCoroutine(
    private val registerProbe: (Any, Any?) -> Any?,
    private val cache: CacheRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run makes its own object, so the unregister call in finally can only match this
        // run's registration.
        val lock = Any()
        registerProbe(lock, cache::containsLoadedTask)
        // The probe stays registered until this coroutine is cancelled.
        try {
            awaitCancellation()
        } finally {
            registerProbe(lock, null)
        }
    }
}
