package app.session2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Runs one shared task per key (its frames: SyncContinuation, RefCountedReleaseContinuation): a caller of [sync]
 * with a key whose task still runs awaits that task as one more reader instead of starting another; the last
 * reader to leave removes the flight and cancels its task. [mutex] guards [flights] and the reader counts.
 */
class SyncEngine(private val scope: CoroutineScope) {
    val mutex = Mutex()
    val flights = HashMap<String, Flight>()

    /** The result of [item] run once for all concurrent callers under [name]. */
    suspend fun sync(name: String?, item: (suspend () -> Any?)?): Any? {
        val key = name.orEmpty()
        val flight = mutex.withLock {
            flights[key]?.also { it.readers++ }
                ?: Flight(scope.async { requireNotNull(item).invoke() }).also { flights[key] = it }
        }
        try {
            return flight.task.await()
        } finally {
            withContext(NonCancellable) { RefCountedReleaseContinuation(this@SyncEngine, flight, key).invoke(this) }
        }
    }
}
