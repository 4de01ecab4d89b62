/*
 * Decodes JSON into targetType while holding PayloadMemoryWaiter.pageLock, so holders of that lock
 * never decode at the same time. On CacheContentionException it waits for memory and loops,
 * spending a 2000 ms budget, and checks for cancellation at the start of each attempt.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.InvalidResponseException
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 在 [PayloadMemoryWaiter.pageLock] 下解析 JSON；遇到 [CacheContentionException] 时
 * 在剩余的等待预算内等待后重试，预算耗尽则抛出该异常。
 */
class PayloadDecodeJob(
    private val host: BotSettings,
    private val targetType: Class<*>,
    private val json: String,
) {
    suspend fun decode(): Any {
        var budgetMs = 2000L
        while (true) {
            currentCoroutineContext().ensureActive()
            // 加锁前锁已被占用，说明本次需要排队等待。
            val registered = PayloadMemoryWaiter.pageLock.isLocked

            try {
                try {
                    PayloadMemoryWaiter.pageLock.lock(null)
                } catch (e: CancellationException) {
                    if (registered) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "payload_decode_admission phase=wait_cancelled", null)
                    }
                    throw e
                }
                try {
                    if (registered) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "payload_decode_admission phase=entered contended=true", null)
                    }
                    val fromJson = this.host.api.moshi.adapter(this.targetType).fromJson(this.json)
                    return fromJson ?: throw InvalidResponseException.INVALID_RESPONSE
                } finally {
                    PayloadMemoryWaiter.pageLock.unlock(null)
                }
            } catch (e: CacheContentionException) {
                val rem = budgetMs
                if (rem > 0L) {
                    // The wait's return value is taken from the budget; for example, a return of
                    // 700 leaves 1300, and once the budget is zero or below, the next contention
                    // is rethrown.
                    budgetMs = rem - PayloadMemoryWaiter.waitForMemory(e, "qbot_settings", null, rem)
                } else {
                    throw e
                }
            }
        }
    }
}
