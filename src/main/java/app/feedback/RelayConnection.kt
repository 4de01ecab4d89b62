package app.feedback

import app.diagnostics.AppLogger

/**
 * A relay is live only while not stopped and registered with client; relayBlock decides whether it
 * should keep running.
 */
class RelayConnection(val client: SessionOpener, val relayBlock: SyncAction) {
    @Volatile
    var stopped = false

    fun stop() {
        synchronized(client.lock) {
            stopped = true
            // Only clears slots still pointing at this relay, so a newer connection registered
            // meanwhile is kept.
            if (client.sessionCache === this) client.sessionCache = null
            if (client.activeSession === this) client.activeSession = null
        }
        AppLogger.log("Acme.Network", "remote_system_relay result=stopped", null)
    }

    suspend fun connect() {
        if (!checkAlive()) return
        val registered =
            synchronized(client.lock) {
                // A relay replaced as activeSession before connecting never takes over
                // sessionCache.
                if (stopped || client.activeSession !== this) {
                    false
                } else {
                    client.sessionCache = this
                    true
                }
            }
        if (!registered) return
        // Checked again because registering and the check may interleave with stop().
        if (!checkAlive()) return
        AppLogger.log("Acme.Network", "remote_system_relay result=connected", null)
        client.eventChannel.emit(Delivery(this, RelayConnected))
    }

    suspend fun handleEvent(event: RawSseEvent) {
        if (event.eventType != "system_event") return
        if (!checkAlive() || client.sessionCache !== this) return
        // Malformed JSON or a non-object body drops the event silently.
        val message = runCatching { client.jsonAdapter.fromJson(event.data) as? Map<String, Any?> }.getOrNull() ?: return
        val type = message?.get("event_type") as? String ?: return
        val payload = message["payload"] as? Map<String, Any?>
        client.eventChannel.emit(Delivery(this,
            EventRecord(type, payload?.get("type") as? String, payload?.get("bot_id") as? String)))
    }

    // stopped is read again after the suspending call, since stop() may run in between
    suspend fun checkAlive(): Boolean = !stopped && relayBlock.invoke() == true && !stopped

    /** The relay's start under the name its resume frame (ClientCallContinuation) calls: [connect]. */
    suspend fun call() = connect()

    /** One event of the relay's stream under the name its resume frame (ClientRegistrationContinuation) calls. */
    suspend fun register(event: RawSseEvent) = handleEvent(event)

    /** Whether the relay should still run, under the name its resume frame (ClientStateContinuation) calls. */
    suspend fun fetchState(): Boolean = checkAlive()
}
