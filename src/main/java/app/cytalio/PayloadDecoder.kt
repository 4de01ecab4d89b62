/*
 * Decodes a JSON string into the requested type while holding a shared admission lock, after
 * reserving memory sized from the payload's UTF-16 and UTF-8 lengths. The size helpers clamp at
 * Long.MAX_VALUE instead of overflowing. A contention failure inside the lock releases it, spends
 * part of a shared wait budget and loops to try again. Cancellation is rethrown after optional
 * logging.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.InvalidResponseException
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import com.alnevio.mobile.features.qbot.QbotPage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock

/**
 * Decodes a JSON payload while holding the shared decode admission lock, reserving
 * an estimated memory budget first and retrying on cache contention for up to two seconds.
 */
private suspend inline fun <reified T : Any> QbotRepository2.decodePayload(payload: String): T {
    val type = T::class.java
    // Shared by every retry: each contention subtracts whatever waitForMemory returns, and once
    // the value is zero or below, the next contention is rethrown.
    var remainingMemoryWaitMs = 2_000L
    while (true) {
        // Checked on each pass, so a cancelled caller stops before queueing for the lock again.
        currentCoroutineContext().ensureActive()
        val admission = PayloadMemoryWaiter.contention
        // Sampled before acquiring, so only decodes that found the lock already held log entry or
        // a cancelled wait.
        val lastContendedRequested = admission.isLocked
        // Only a cancellation while still waiting for the lock is logged.
        var admitted = false
        try {
            return admission.withLock {
                admitted = true
                if (lastContendedRequested) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.State",
                        "payload_decode_admission phase=entered contended=true",
                    )
                }
                val decodedByteCount = payload.toByteArray(Charsets.UTF_8).size.toLong()
                // Example: 10 characters, one of them taking 3 UTF-8 bytes, gives 12 bytes;
                // max(10*2, 12) = 20, times 2 is 40, plus 512 gives 552.
                decodeMemoryEstimate(
                    payload.length.toLong(),
                    decodedByteCount,
                )
                    .also {
                        // If anything in this block throws CacheContentionException, withLock
                        // releases the lock and the outer catch decides whether to retry.
                        timeSource.requireCapacity(it)
                    }
                try {
                    api.moshi.adapter(type)
                } catch (exception: RuntimeException) {
                    // Only adapter-creation failures for QbotPage are logged, and never
                    // cancellations; every such exception is rethrown unchanged.
                    if (type == QbotPage::class.java &&
                        exception !is CancellationException
                    ) {
                        AppLogger.logApp("qbot_vm_list event=adapter_init_failed")
                    }
                    throw exception
                }
                    .fromJson(payload)
                    ?: throw InvalidResponseException.INVALID_RESPONSE
            }
        } catch (contention: CacheContentionException) {
            // A spent budget ends the retries by rethrowing the original contention.
            if (remainingMemoryWaitMs <= 0L) throw contention
            remainingMemoryWaitMs -=
                PayloadMemoryWaiter.waitForMemory(
                    contention,
                    "qbot_vm",
                    null,
                    remainingMemoryWaitMs,
                )
        } catch (cancelled: CancellationException) {
            // True only when the lock looked held and the block never ran, meaning the wait itself
            // was cancelled.
            if (lastContendedRequested && !admitted) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "payload_decode_admission phase=wait_cancelled",
                )
            }
            throw cancelled
        }
    }
}

/**
 * Takes the larger of the string's UTF-16 size (two bytes per character) and its UTF-8 byte count,
 * doubles it and adds 512; negative counts throw IllegalArgumentException.
 */
private fun decodeMemoryEstimate(
    utf16CharacterCount: Long,
    utf8ByteCount: Long,
): Long {
    require(utf16CharacterCount >= 0L) { "utf16CharacterCount must be non-negative" }
    require(utf8ByteCount >= 0L) { "utf8ByteCount must be non-negative" }
    val utf16RetainedWorkingSet =
        utf16CharacterCount.checkedDecodeMultiply(2L)
    val bufferEstimate = maxOf(utf16RetainedWorkingSet, utf8ByteCount)
    // Twice the larger buffer plus 512 bytes, saturating at Long.MAX_VALUE.
    val allocationEstimate =
        bufferEstimate.checkedDecodeMultiply(2L)
    return allocationEstimate.checkedDecodeAdd(512L)
}

/**
 * Clamps to Long.MAX_VALUE when the product would exceed it; callers pass only 2, so the division
 * is never by zero.
 */
private fun Long.checkedDecodeMultiply(other: Long): Long =
    if (this > Long.MAX_VALUE / other) Long.MAX_VALUE else this * other

/**
 * Clamps to Long.MAX_VALUE instead of wrapping when the sum would exceed it.
 */
private fun Long.checkedDecodeAdd(other: Long): Long =
    if (this > Long.MAX_VALUE - other) Long.MAX_VALUE else this + other
