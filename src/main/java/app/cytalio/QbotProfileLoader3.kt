/*
 * Decodes a qbot profile response body under a shared page lock, retrying when decoding throws
 * CacheContentionException. Each attempt takes PayloadMemoryWaiter.pageLock, reads the payload and
 * then releases the lock. On contention it waits for memory and charges the time consumed against
 * a 2,000 ms budget. Once the budget is used up, the last failure is rethrown.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.HttpResponse
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class QbotProfileLoader3(
    private val initialClient: HttpResponse,
    private val initialSession: BotSettings,
) {
    suspend operator fun invoke(): QbotProfileResponse = execute()

    suspend fun execute(): QbotProfileResponse {
        val client = initialClient
        val session = initialSession
        var data = client
        var info = session
        val LOAD_PROFILE_WAITER_SCOPE = "qbot_settings"
        val LOAD_PROFILE_WAITER_RETRY_BUDGET_MS = 2_000L

        var waiterRemaining = LOAD_PROFILE_WAITER_RETRY_BUDGET_MS
        while (true) {
            coroutineContext.ensureActive()
            val pageLock = PayloadMemoryWaiter.pageLock
            // Sampled before lock() so the log lines report whether the lock was already held when
            // this attempt began.
            val containedBefore = pageLock.isLocked
            val failure = try {
                try {
                    pageLock.lock()
                } catch (ce: CancellationException) {
                    // Only a cancellation while waiting for admission is reported.
                    if (containedBefore) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "payload_decode_admission phase=wait_cancelled", null)
                    }
                    throw ce
                }
                try {
                    if (containedBefore) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "payload_decode_admission phase=entered contended=true", null)
                    }
                    return CloseUtils.readPayload(data.body, info.api.json)
                } finally {
                    // Released in finally, so neither a return nor a decode failure keeps the lock
                    // held while the loop waits for memory.
                    pageLock.unlock()
                }
            } catch (ce: CacheContentionException) {
                // Only contention becomes a retryable failure; other exceptions propagate at once.
                ce
            }
            // For example, waits consuming 1,500 then 700 ms leave -200, so the next contention is
            // thrown.
            if (waiterRemaining <= 0) {
                throw failure
            }
            val consumed = PayloadMemoryWaiter.waitForMemory(
                error = failure,
                source = LOAD_PROFILE_WAITER_SCOPE,
                sid = null,
                maxWaitMs = waiterRemaining
            )
            waiterRemaining -= consumed
        }
    }
}
