/*
 * Opens the SSE call for a callback flow only after memory admission. Under PayloadMemoryWaiter's
 * page lock it checks payload pressure; on a CacheContentionException it waits through the waiter
 * and tries again while the wait budget lasts. Once admitted, it builds the request, starts a
 * telemetry session, enqueues the call with a callback bound to the scope, and suspends until the
 * flow closes.
 */
package app.feedback

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.CacheContentionException
import app.message.cache.MemoryLimits
import app.message.cache.PayloadMemoryWaiter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import okhttp3.Request
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class SseRetryCoroutine(
    private val url: String,
    private val client: SseClient,
    private val payloadBudgetPolicy: MemoryLimits,
    private val headers: LinkedHashMap<String, String>,
    private val handler: () -> Unit,
    ) {
    /**
     * Reserves payload budget under the memory waiter's lock. On contention it waits for memory
     * and retries until the wait budget is spent, then opens the SSE call.
     */
    suspend fun run(scope: ProducerScope<RawSseEvent>) {
        val cancellation = scope.coroutineContext.job
        val memoryWaiter = PayloadMemoryWaiter

        // Budget is reduced by whatever waitForMemory returns; a failure with no budget left
        // rethrows the contention and fails the flow.
        var retries = SSE_PAYLOAD_WAIT_BUDGET
        val memoryOwner = "sse_transport"

        while (true) {
            coroutineContext.ensureActive()
            val mutex = memoryWaiter.pageLock
            // Read before locking, so it records whether another holder had the lock; it only
            // decides the logging.
            val contended = mutex.isLocked
            var acquired = false
            try {
                mutex.lock()
                acquired = true
                try {
                    if (contended) {
                        AppLogger.log(LogLevel.INFO, "Relay.State", "payload_decode_admission phase=entered contended=true", null)
                    }
                    payloadBudgetPolicy.checkPressure(payloadBudgetPolicy.heapSixtyFourth())
                } finally {
                    // Unlock sits in finally, so a throwing check still releases the lock before
                    // the catch waits.
                    mutex.unlock()
                }
            } catch (e: CacheContentionException) {
                if (retries <= 0) throw e
                // The waiter reports how much of the budget it used.
                retries -= memoryWaiter.waitForMemory(e, memoryOwner, null, retries)
                // The loop checks for cancellation again before each new attempt.
                continue
            } catch (e: CancellationException) {
                // Only a cancellation while waiting for the contended lock is logged.
                if (contended && !acquired) {
                    AppLogger.log(LogLevel.INFO, "Relay.State", "payload_decode_admission phase=wait_cancelled", null)
                }
                throw e
            }

            val requestBuilder = Request.Builder().url(url)
            headers.forEach { (name, value) -> requestBuilder.addHeader(name, value) }
            // Same rule as the direct connect path: a UUID id is added only when none is given,
            // since newSession requires one.
            val hasRequestId = headers.keys.any { it.equals("X-Request-Id", ignoreCase = true) }
            if (!hasRequestId) { requestBuilder.header("X-Request-Id", UUID.randomUUID().toString()) }
            val request = requestBuilder.build()
            val reason = scope.coroutineContext[ProgressReason]
            val state = SseClient.newSession(client, request, reason)
            val call = client.client.value.newCall(request)
            call.enqueue(createCallback(state, scope, handler, payloadBudgetPolicy, cancellation))
            // On close, the session is closed and then the call is cancelled.
            scope.awaitClose {
                state.close()
                call.cancel()
            }
            return
        }
    }

    private companion object {
        const val SSE_PAYLOAD_WAIT_BUDGET = 2000L
    }
}
