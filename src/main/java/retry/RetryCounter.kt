/*
 * Tracks how many consecutive checks find the clock at or past a deadline, and gives up on the
 * second. The deadline comes from a contention exception's required value plus optional extra
 * room, capped at its ceiling.
 */
package retry

import app.message.cache.CacheContentionException
import app.message.cache.InsufficientMemoryException

import kotlin.jvm.functions.Function0

class RetryCounter private constructor(
    var attempts: Int,
    val clock: Any,
    val startTime: Long,
    val deadline: Long,
) {
    constructor(pressure: CacheContentionException, allowExtra: Boolean) : this(
        attempts = 0,
        clock = pressure.recheck,
        startTime = pressure.required,
        deadline = deadlineFor(pressure, allowExtra),
    )

    constructor(attempts: Int, clock: () -> Long, startTime: Long, deadline: Long) : this(
        attempts,
        clock as Any,
        startTime,
        deadline,
    )

    fun shouldGiveUp(): Boolean {
        // Reaching the deadline increments the count, and any earlier check resets it to 0. Giving
        // up therefore needs two overdue checks in a row.
        val extratime = if (((clock as Function0<Any?>).invoke() as Number).toLong() >= deadline) {
            this.attempts + 1
        } else {
            0
        }
        this.attempts = extratime
        return extratime >= 2
    }

    companion object {
        /**
         * Throws when required exceeds ceiling. Example: required 64000 with extra allowed gives
         * extra max(4096, 8000) = 8000, so the deadline is 72000. With ceiling 66000, the extra is
         * capped at 2000, giving 66000.
         */
        private fun deadlineFor(pressure: CacheContentionException, allowExtra: Boolean): Long {
            val start = pressure.required
            val end = pressure.ceiling
            if (start > end) {
                throw InsufficientMemoryException(start, end)
            }
            val extra = if (allowExtra) {
                maxOf(4096L, start / 8)
            } else {
                0L
            }
            return start + minOf(extra, end - start)
        }
    }
}
