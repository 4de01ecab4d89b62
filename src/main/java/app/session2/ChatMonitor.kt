package app.session2

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The conversation cache's guard: first-screen loads in flight, one per [FirstScreenKey] (a
 * finished load removes its own entry under [lock] only while the entry is still its own), and the
 * cache work that must not overlap for one key, run one at a time by [runExclusive].
 */
class ChatMonitor {
    val lock = Any()

    internal val inFlight: MutableMap<FirstScreenKey, RequestHolder> = HashMap()

    private val mutexes = HashMap<Any, Mutex>()

    /** Runs [block] after every earlier block for [key] has finished; blocks for other keys run alongside. */
    suspend fun <T> runExclusive(key: Any, block: suspend () -> T): T {
        val mutex = synchronized(lock) { mutexes.getOrPut(key) { Mutex() } }
        return mutex.withLock { block() }
    }
}
