/*
 * Saves the given environment through the owner's repository while holding the owner's
 * restoreMutex, so the save cannot interleave with other holders of that lock. A failed save is
 * logged with the captured generation and swallowed. Cancellation is rethrown, and the lock is
 * released in every case.
 */
package app.session2

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class EnvironmentCatalogClearCoroutine(
    val owner: EnvironmentCatalog,
    val environment: LiveEnvironmentCacheLease,
    val capturedGeneration: Long,
) {
    /** The form the sign-out path builds it in, with the continuation slot of a suspend block left empty. */
    constructor(owner: EnvironmentCatalog, environment: LiveEnvironmentCacheLease, capturedGeneration: Long, completion: Any?) :
        this(owner, environment, capturedGeneration)

    suspend fun run() {
        owner.restoreMutex.lock()
        try {
            try {
                owner.repository.saveSnapshot(environment)
            } catch (ce: CancellationException) {
                throw ce
            } catch (exception: Exception) {
                AppLogger.info("Corvane.Network", "environment_catalog persist_clear_failed generation=$capturedGeneration coalesced=false discarded=false count=0")
            }
        } finally {
            owner.restoreMutex.unlock()
        }
    }
}
