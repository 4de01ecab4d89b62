/*
 * Waits 10 seconds, then removes the prefetched entry under the cache lock only if the key still
 * maps to this same entry. Only then does it cancel the entry's jobs and log the expiry, so a
 * replaced entry is left alone.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.delay

internal class PrefetchExpiryJob(
    private val cache: DetailPrefetchCache,
    private val entry: ConversationDetailEntryLoad,
    private val sessionId: String,
    private val key: String,
) {
    suspend fun invoke() {
        delay(10_000L)
        val removed = synchronized(cache.lock) { cache.entries.remove(key, entry) }
        if (removed) {
            entry.cancelJobs()
            AppLogger.log(
                LogLevel.INFO, "Alnevio.Cache",
                "detail_entry_prefetch_expire sid=" + sessionId,
            )
        }
    }
}
