/*
 * Takes version and JSON pairs from the handle's channel until it closes and writes only those
 * whose version still matches the handle's current version. It logs each write's duration or the
 * exception's type, and a failed write does not end the loop.
 */
package app.session

import app.diagnostics.AppLogger
import app.persist.SnapshotWriter as CacheHandle

// Writes queued cache snapshots, skipping any that an upcoming version has made stale.
internal class CacheWriteLoop(private val cacheHandle: CacheHandle) {
    suspend fun run() {
        for ((version, json) in cacheHandle.channel) {
            if (version != cacheHandle.version.get()) continue
            try {
                val started = System.nanoTime()
                cacheHandle.writer.invoke(json)
                // Integer division truncates, so 2_999_999 ns is logged as 2 ms.
                AppLogger.i(
                    "Alnevio.Network",
                    "qcs_dynamic stage=cache_written duration_ms=${(System.nanoTime() - started) / 1_000_000}"
                )
            } catch (e: Exception) {
                AppLogger.i(
                    "Alnevio.Network",
                    "qcs_dynamic stage=cache_write_failed error_type=${e::class.java.simpleName}"
                )
            }
        }
    }
}
