package app.session2

import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Concurrent loads of the same key share one lazily started task.
internal class ArtifactFlightGroup {
    /**
     * The scope's own Job is never cancelled here, so a flight outlives any single caller's
     * cancellation.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    private val mutex = Mutex()
    private val flights = LinkedHashMap<String, Flight>()

    private class Flight(
        val task: Deferred<DownloadedConversationFile>,
        var readers: Int = 1
    )

    /**
     * Callers sharing a key get the result of whichever block was registered first; later blocks
     * are ignored.
     */
    suspend fun load(
        key: String,
        block: suspend () -> DownloadedConversationFile
    ): DownloadedConversationFile {
        val flight = mutex.withLock {
            val current = flights[key]
            if (current == null) {
                val created = Flight(scope.async(start = CoroutineStart.LAZY) { block() })
                flights[key] = created
                created
            } else {
                // Counted under the mutex so the last reader, and only it, removes the entry.
                current.readers++
                current
            }
        }
        // Starting after the lock is released keeps the block from running while the mutex is
        // held.
        flight.task.start()
        try {
            return flight.task.await()
        } finally {
            // Cleanup must run even when this caller was cancelled, or the reader count would
            // never reach zero.
            withContext(NonCancellable) {
                mutex.withLock {
                    flight.readers--
                    if (flight.readers == 0) {
                        // When every reader has left before completion, the shared task is
                        // cancelled instead of running on unobserved.
                        flights.remove(key)?.let { completed ->
                            if (completed.task.isActive) completed.task.cancel()
                        }
                    }
                }
            }
        }
    }
}
