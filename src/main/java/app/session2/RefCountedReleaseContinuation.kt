package app.session2

import kotlinx.coroutines.CoroutineScope

/**
 * Releases one reader of a shared flight; the last reader removes the flight and cancels its task.
 */
internal class RefCountedReleaseContinuation(
    private val engine: SyncEngine,
    private val flight: Flight,
    private val key: String
) {
    /**
     * The readers count is only changed while holding the engine mutex, so concurrent releases
     * cannot both see zero.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val mutex = engine.mutex
        mutex.lock()
        try {
            val entry = flight
            entry.readers--
            if (entry.readers == 0) {
                // Removes the key only if it still maps to this flight, so a newer flight under
                // the same key is left alone.
                engine.flights.remove(key, flight)
                entry.task.cancel()
            }
        } finally {
            // Unlocking in finally keeps the mutex from staying held if cancel throws.
            mutex.unlock(null)
        }
    }
}
