/*
 * Decodes the profile from an HTTP body while holding a shared page lock, retrying on cache
 * contention within a 2000 ms waiting budget. Each pass checks cancellation, takes the lock,
 * decodes and always unlocks. On CacheContentionException it waits for memory and subtracts the
 * waited time from the budget.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.HttpResponse
import app.message.cache.PayloadMemoryWaiter
import app.message.cache.CacheContentionException

internal class ProfileFetchRetry(
    private val http: HttpResponse,
    private val store: ProfileRepository,
) {
    suspend fun fetch(): QbotProfileResponse {
        val source = "qbot_profile"
        // For example, waits of 1500 then 600 take the budget 2000 to 500 to -100, and the next
        // contention is rethrown.
        var remainingBudgetMillis = 2_000L
        
        while (true) {
            // Stops a cancelled caller before another lock attempt.
            coroutineContext.ensureActive()
            val admission = PayloadMemoryWaiter.pageLock
            // Read before locking, so it records whether someone else held the lock then; both log
            // lines depend on it.
            val memoryPressure = admission.isLocked
            try {
                try {
                    admission.lock()
                } catch (throwable: CancellationException) {
                    // Only a cancellation while waiting for the lock is logged
                    if (memoryPressure) {
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Alnevio.State",
                            message = "payload_decode_admission phase=wait_cancelled",
                        )
                    }
                    throw throwable
                }
                try {
                    if (memoryPressure) {
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Alnevio.State",
                            message = "payload_decode_admission phase=entered contended=true",
                        )
                    }
                    // A null decode result is turned into INVALID_RESPONSE.
                    return this.store.cache.decodeProfile(this.http.body) ?: throw app.feedback.InvalidResponseException.INVALID_RESPONSE
                } finally {
                    // Reached only after lock() succeeded, so the lock is released on success, on
                    // any exception and on cancellation.
                    admission.unlock()
                }
            } catch (throwable: CacheContentionException) {
                // The budget is checked before waiting, and maxWaitMs caps each wait to what
                // remains.
                if (remainingBudgetMillis <= 0) {
                    throw throwable
                }
                remainingBudgetMillis -= PayloadMemoryWaiter.waitForMemory(
                    error = throwable,
                    source = source,
                    sid = null,
                    maxWaitMs = remainingBudgetMillis,
                )
            }
        }
    }
}
