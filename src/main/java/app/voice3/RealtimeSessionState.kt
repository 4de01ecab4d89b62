/*
 * Holds one realtime session's shared state. Listener callbacks complete opened and ready, which
 * session setup awaits. They also complete the pending deferred registered under each id the
 * server acknowledges.
 */
package app.voice3

import app.realtime.RealtimeEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import okhttp3.WebSocket

class RealtimeSessionState(
    val sessionId: String,
    val requestId: String,
) {
    @Volatile
    var webSocket: WebSocket? = null

    @Volatile
    var closed: Boolean = false

    /**
     * The channel holds 32 events; once it is full, a suspending send waits and trySend fails.
     */
    val outputChannel: Channel<RealtimeEvent> = Channel(32)
    val opened: CompletableDeferred<Unit> = CompletableDeferred()
    val ready: CompletableDeferred<Unit> = CompletableDeferred()
    val pendingByEventId: ConcurrentHashMap<String, CompletableDeferred<Unit>> = ConcurrentHashMap()
    val pendingByResponseId: ConcurrentHashMap<String, CompletableDeferred<Unit>> = ConcurrentHashMap()
    val pendingByItemId: ConcurrentHashMap<String, CompletableDeferred<Unit>> = ConcurrentHashMap()
    val started: AtomicBoolean = AtomicBoolean(false)
}
