/*
 * Rebuilds a QbotPage from a cached metadata string and its records, decoding under a shared page
 * lock and retrying when memory is short. load runs decoding through the lock; on a
 * CacheContentionException it releases the lock, waits for memory and tries again until a 2000 ms
 * budget is spent. decodePage checks an estimated memory need before parsing the page and each
 * live record with the repository's Moshi adapters.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.CacheContentionException
import app.message.cache.CachedMessagePage
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.message.cache.PayloadMemoryWaiter
import app.network.ApiException
import app.validation.ItemValidator
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class PageCacheLoader(
    val cachedPage: CachedMessagePage,
    val repo: PageRepository,
) {
    suspend fun load(): QbotPage {
        val waiter = PayloadMemoryWaiter
        val waitLabel = "qbot_cache"
        // Total wait budget shared by all retries, and each wait is capped at what is left: a 1500
        // ms wait leaves 500 ms for the next one.
        var remainingMillis = 2000L
        while (true) {
            coroutineContext.ensureActive()
            val lock = waiter.pageLock
            // Read before locking, so the admission log lines appear only when another caller
            // already held the lock.
            val contended = lock.isLocked
            try {
                try {
                    lock.lock()
                } catch (cancelled: CancellationException) {
                    if (contended) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Sample.State",
                            "payload_decode_admission phase=wait_cancelled",
                            null,
                        )
                    }
                    throw cancelled
                }
                try {
                    if (contended) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Sample.State",
                            "payload_decode_admission phase=entered contended=true",
                            null,
                        )
                    }
                    return decodePage()
                } finally {
                    lock.unlock(null)
                }
            } catch (contention: CacheContentionException) {
                if (remainingMillis <= 0L) throw contention
                remainingMillis -= waiter.waitForMemory(
                    error = contention,
                    source = waitLabel,
                    sid = null,
                    maxWaitMs = remainingMillis,
                )
            }
        }
    }

    private fun decodePage(): QbotPage {
        // Counts every record, deleted ones included, at two bytes per payload character: metadata
        // of 100 chars plus payloads of 50 and 30 chars gives 200 + 160 = 360, so capacity for
        // 1080 is required.
        val payloadBytes =
            sequence {
                yieldAll(cachedPage.records)
            }.sumOf { savedRecord ->
                savedRecord.payload?.length?.toLong()?.times(2) ?: 0L
            }
        val estimatedBytes = cachedPage.metadata.length.toLong() * 2 + payloadBytes
        // Reserve room for three times the estimated payload size.
        MemoryLimits(AppContext).requireCapacity(estimatedBytes * 3)
        val page =
            repo.moshi
                .adapter(QbotPage::class.java)
                .fromJson(cachedPage.metadata)
                ?: throw ApiException(23)
        val items =
            cachedPage.records
                .filter { !it.deleted && it.payload != null }
                .map { record ->
                    val item =
                        record.payload?.let { payload ->
                            repo.moshi
                                .adapter(QbotItem::class.java)
                                .fromJson(payload)
                        } ?: throw ApiException(23)
                    // The stored read flag replaces the parsed one, and each item is validated
                    // before it joins the list.
                    item.copy(isRead = record.isRead).also { ItemValidator.validate(it) }
                }
        return page.copy(data = items)
    }
}
