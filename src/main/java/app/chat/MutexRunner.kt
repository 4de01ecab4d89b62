package app.chat

import kotlinx.coroutines.sync.Semaphore

object MutexRunner {
    /** The shared runner, as the inline image loader names it. */
    val DEFAULT: MutexRunner get() = this

    /**
     * A Semaphore with two permits, so up to two blocks can run at once.
     */
    private val mutex = Semaphore(2)

    suspend fun <T> runExclusive(block: suspend () -> T): T {
        mutex.acquire()
        return try {
            block()
        } finally {
            mutex.release()
        }
    }
}
