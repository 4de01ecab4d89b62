/*
 * Turns a raw profile response body into a response object, one decode at a time behind a shared
 * admission lock. Each loop pass checks cancellation, takes the lock, decodes and releases it;
 * contention hands the remaining budget to the memory waiter and loops.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.InvalidResponseException
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import com.alnevio.mobile.features.qbot.QbotProfileResponseBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Decodes a profile payload while holding the shared decode admission. When the cache reports
 * contention, it waits for relief and tries again until the 2000 ms budget is used up.
 */
internal fun qbotProfileDecodeTask(
    client: QbotProfileClient,
    body: String,
): suspend CoroutineScope.() -> QbotProfileResponseBody = {
    var remainingMs = 2000L
    var decoded: QbotProfileResponseBody? = null
    while (decoded == null) {
        // Checked on every retry, so a cancelled caller stops before waiting for admission again.
        currentCoroutineContext().ensureActive()
        val admission = PayloadMemoryWaiter.pageLock
        // Sampled before locking, only to decide whether the admission log lines are written.
        val contended = admission.isLocked
        try {
            try {
                admission.lock()
            } catch (e: CancellationException) {
                if (contended) {
                    AppLogger.log(LogLevel.INFO, "Beacon.State", "payload_decode_admission phase=wait_cancelled", null)
                }
                throw e
            }
            try {
                if (contended) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Beacon.State",
                        "payload_decode_admission phase=entered contended=true",
                        null,
                    )
                }
                // A null decode result is thrown as an invalid response, which this loop does not
                // catch, so it ends the task.
                decoded = client.api.moshi.adapter(QbotProfileResponseBody::class.java).fromJson(body)
                    ?: throw InvalidResponseException.INVALID_RESPONSE
            } finally {
                // Reached only after lock() returned, so a cancelled wait never releases a lock it
                // did not take.
                admission.unlock()
            }
        } catch (e: CacheContentionException) {
            // Example: the waiter spends 1500 ms, leaving 500; a later wait spends 500, leaving 0;
            // one more attempt runs, and further contention is rethrown.
            if (remainingMs <= 0L) {
                throw e
            }
            // The waiter reports how much of the budget it spent.
            remainingMs -= PayloadMemoryWaiter.waitForMemory(e, "qbot_profile", null, remainingMs)
        }
    }
    decoded
}
