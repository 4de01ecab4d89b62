package app.session2

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A counter guarded by a mutex. [incrementAndGet] bumps the count under the
 * lock; [runIfCountEquals] runs a block only while the count still matches.
 */
class CountingMutexGuard {
    var count: Long = 0L
    val mutex = Mutex()

    suspend fun incrementAndGet(): Long {
        // Each caller gets a distinct value; the first call returns 1.
        return mutex.withLock { ++count }
    }

    /**
     * If [expectedCount] matches the current count, run [block] under
     * the mutex. Returns `true` when the block ran.
     */
    suspend fun runIfCountEquals(expectedCount: Long, block: suspend () -> Unit): Boolean {
        return mutex.withLock {
            // The check and the block share one lock hold, so no increment can land between them.
            val shouldRun = expectedCount == count
            if (shouldRun) block()
            shouldRun
        }
    }
}
