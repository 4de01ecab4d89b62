/*
 * Writes one catalog snapshot to the repository while holding the owner's restore mutex, so a
 * persist cannot overlap other holders of that mutex. Staleness is checked under the owner's
 * monitor lock only after the mutex is taken. Failures other than cancellation are logged with the
 * generation and entry count, then swallowed.
 */
package app.session2

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class CatalogPersistJob(
    private val owner: EnvironmentCatalog,
    private val token: PendingChange,
    private val entries: List<Any?>,
    private val generation: Long,
    private val namespace: String,
) {
    suspend fun run() {
        val lock = owner.restoreMutex
        lock.lock()
        try {
            // Skip persisting when a newer generation or another account has taken over.
            val current = synchronized(owner.lock) {
                owner.generation == generation &&
                    owner.accountProvider.invoke() == namespace
            }
            if (!current) return
            try {
                owner.repository.persistCatalog(
                    token = token,
                    entries = entries,
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the calling coroutine still stops.
                throw error
            } catch (_: Exception) {
                AppLogger.warn(
                    tag = "Alnevio.Network",
                    message = "environment_catalog persist_failed " +
                        "generation=$generation coalesced=false " +
                        "discarded=false count=${entries.size}",
                )
            }
        } finally {
            // Runs in finally, so an early return or a thrown error still frees the mutex.
            lock.unlock(owner = null)
        }
    }
}
