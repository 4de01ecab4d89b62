/*
 * Holds span entries in maps keyed by id and trims those maps by age and by size.
 */
package app.session2

import app.telemetry.TelemetryPipeline

class CacheStore(internal val telemetry: TelemetryPipeline) {
    private val firstSeen = LinkedHashMap<String, Entry>()
    // Open spans of control requests by (workspace id, request id).
    internal val second = LinkedHashMap<Pair<String, String>, Entry>()

    internal companion object {
        fun <K> evictStale(entries: LinkedHashMap<K, Entry>) {
            val now = System.nanoTime()
            val iterator = entries.entries.iterator()
            while (iterator.hasNext()) {
                // 30 minutes is 1,800,000,000,000 ns. Entry times must come from System.nanoTime
                // for this difference to hold.
                if (now - iterator.next().value.at > 30L * 60L * 1_000_000_000L) {
                    iterator.remove()
                }
            }
            // The maps keep insertion order, so the earliest-added keys are removed first. The
            // loop stops at 127 entries, which leaves room for one insert.
            while (entries.size >= 128) {
                entries.remove(entries.keys.first())
            }
        }
    }
}
