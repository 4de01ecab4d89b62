/*
 * Builds a bounded voice-context list from chat messages by decoding each user or assistant
 * message under a shared page lock. One attempt locks, decodes newest-first until the cap,
 * unlocks, and returns the list oldest-first. If decoding hits memory contention, the lock is
 * released before waiting for memory, and the whole attempt restarts.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.CacheContentionException
import app.message.cache.MemoryLimits
import app.message.cache.PayloadMemoryWaiter
import app.message.decode.PayloadDecoder
import app.model.Message2
import app.model.MessageRole
import app.realtime.RealtimeVoiceContextMessage
import app.realtime.Role
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

/**
 * Collects up to 16 of the most recent chat messages as voice context, oldest first.
 * Payloads are decoded while holding the shared page lock; on memory contention
 * the collector waits and retries until its 2 second budget is spent.
 */
internal class ChatHistoryCollector(
    private val submit: ApprovalSubmitFunction,
    private val limits: MemoryLimits,
    private val items: List<Message2>,
) {
    /**
     * Loops until an attempt returns, contention outlasts the budget, or the coroutine is
     * cancelled.
     */
    suspend fun CoroutineScope.collectHistory(): List<RealtimeVoiceContextMessage> {
        var remainingMillis = 2000L

        while (true) {
            currentCoroutineContext().ensureActive()

            val lock = PayloadMemoryWaiter.pageLock

            // Sampled before locking, so it records whether another holder had the lock when this
            // attempt began; it only controls logging.
            val contended = lock.isLocked
            // Set once the lock is held, so a cancelled wait can be told apart from a cancelled decode.
            var entered = false

            try {
                lock.lock()
                entered = true

                try {
                    if (contended) {
                        AppLogger.log(
                            level = LogLevel.INFO,
                            tag = "Lumen.State",
                            message = "payload_decode_admission phase=entered contended=true",
                        )
                    }

                    val decoder = PayloadDecoder(submit, limits)

                    // Newest first, so the cap keeps the most recent messages.
                    val recent = items.asSequence()
                        .filter { it.role == MessageRole.USER || it.role == MessageRole.ASSISTANT }
                        .toList()
                        .asReversed()

                    val selected = ArrayList<RealtimeVoiceContextMessage>()

                    for (message in recent) {
                        // Blank messages are skipped below and do not count toward this cap.
                        if (selected.size == 16) break

                        val cleaned = decoder.decode(message.parts, true).trim()

                        if (cleaned.isEmpty()) {
                            continue
                        }

                        val role = if (message.role == MessageRole.USER) Role.USER else Role.ASSISTANT

                        selected.add(RealtimeVoiceContextMessage(role, cleaned))
                    }

                    currentCoroutineContext().ensureActive()
                    // Restores chronological order: items A, B, C are walked as C, B, A and
                    // returned as A, B, C.
                    selected.reverse()
                    return selected
                } finally {
                    // This runs before the outer catch, so the lock is never held while waiting
                    // for memory.
                    lock.unlock()
                }
            } catch (contention: CacheContentionException) {
                // Once the waits have used up the budget, the next contention is rethrown to the
                // caller.
                if (remainingMillis <= 0L) {
                    throw contention
                }

                // Subtracts the time the wait reports. For example, 2000 minus 1500 leaves 500 for
                // the next wait.
                remainingMillis -= PayloadMemoryWaiter.waitForMemory(
                    contention,
                    "voice_resume",
                    null,
                    remainingMillis,
                )
            } catch (cancelled: CancellationException) {
                // Logs only a wait for a contended lock that was cancelled. A cancellation during
                // decoding is rethrown without this log.
                if (contended && !entered) {
                    AppLogger.log(
                        level = LogLevel.INFO,
                        tag = "Lumen.State",
                        message = "payload_decode_admission phase=wait_cancelled",
                    )
                }

                throw cancelled
            }
        }
    }
}
