/*
 * Holds shared mutexes that serialize payload decoding. After a decode throws
 * CacheContentionException, it polls that exception's hasCapacity with backoff until memory frees
 * or the wait budget runs out. waitForMemory logs waiting first. It then logs recovered and
 * returns the elapsed ms, logs paused and rethrows the original exception, or logs cancelled and
 * rethrows the cancellation.
 */
package app.message.cache

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

object PayloadMemoryWaiter {
    val pageLock = Mutex()
    val recordLock = Mutex()
    /** Admits one qbot payload decode at a time (QbotRepository2.decodePayload). */
    val contention = Mutex()
    /** Admits one conversation stream event decode at a time (SseEventProcessor). */
    val decodeMutex = Mutex()

    /** [waitForMemory] under the name the stream's processor calls. */
    suspend fun awaitMemory(error: CacheContentionException, source: String, sid: String?, maxWaitMs: Long): Long =
        waitForMemory(error, source, sid, maxWaitMs)

    suspend fun waitForMemory(error: CacheContentionException, source: String, sid: String?, maxWaitMs: Long): Long {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", buildString { append("payload_memory sid="); append(sid); append(" source="); append(source); append(" phase=waiting required="); append(error.required); append(" available="); append(error.available) })
        var elapsed = 0L
        var delayMs = 250L
        return try {
            // Back off from 250 ms up to 1 s between capacity checks until maxWaitMs is used up.
            var step = minOf(delayMs, maxWaitMs - elapsed)
            // With maxWaitMs at or below zero the step is non-positive, so delay returns at once
            // and the budget counts as spent at the first check.
            delay(step)
            while (true) {
                elapsed += step
                // Capacity found right at the budget end still falls through to the recovered
                // return.
                if (elapsed >= maxWaitMs && !error.hasCapacity()) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", buildString { append("payload_memory sid="); append(sid); append(" source="); append(source); append(" phase=paused required="); append(error.required) })
                    throw error
                }
                delayMs = minOf(delayMs * 2, 1_000L)
                if (error.hasCapacity()) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", buildString { append("payload_memory sid="); append(sid); append(" source="); append(source); append(" phase=recovered required="); append(error.required) })
                    return elapsed
                }
                step = minOf(delayMs, maxWaitMs - elapsed)
                delay(step)
            }
            @Suppress("UNREACHABLE_CODE")
            elapsed
        } catch (error: CancellationException) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", buildString { append("payload_memory sid="); append(sid); append(" source="); append(source); append(" phase=cancelled") })
            // Rethrown so the caller's cancellation still propagates.
            throw error
        }
    }
}
