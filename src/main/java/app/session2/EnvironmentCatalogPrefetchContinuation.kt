/*
 * Warms the environment catalog by restoring it from disk and then refreshing it from the network.
 * Any failure other than cancellation is only logged, along with the generation read under the
 * catalog's lock and the cached count (0 when no list exists).
 */
package app.session2

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class EnvironmentCatalogPrefetchContinuation(
    val catalog: EnvironmentCatalog,
) {
    suspend fun run() {
        try {
            catalog.restoreFromDisk()
            // This step is skipped if the disk restore throws.
            catalog.refreshFromNetwork()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val gen = synchronized(catalog.lock) {
                catalog.generation
            }
            val count = catalog.cachedList?.size ?: 0
            AppLogger.i(
                "Alnevio.Network",
                "environment_catalog prefetch_failed generation=$gen coalesced=false discarded=false count=$count",
                null,
            )
        }
    }
}
