/*
 * Tracks the login journey for telemetry. Events are logged, then forwarded to the tracker. Work
 * is queued as closures in a 128-slot channel. The current attempt is saved as JSON under one key
 * in the encrypted store, and a follow-up is queued once the attempt's deadline passes.
 * Construction launches a restore on an IO scope, so the restore runs alongside the caller's first
 * calls.
 */
package app.auth.model

import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.PreferencesInitializer
import app.telemetry.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginTelemetryHost(
    val telemetry: EventTracker,
    val store: EncryptedPrefsStore,
) {
    /**
     * SupervisorJob keeps a failing restore or deadline coroutine from cancelling the other
     * children of this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * trySend never suspends: once 128 closures are waiting, new ones are dropped after a log
     * line.
     */
    val mailbox = Channel<() -> Unit>(128)
    val journeyState = LoginAttemptTracker()
    var journeyJob: Job? = null

    init {
        scope.launch { LoginJourneyRestorer(host = this@LoginTelemetryHost).restore() }
    }

    fun logEvents(events: List<TrackingEvent>) {
        for (event in events) {
            val eventName = event.name
            // The "started" default only affects the log line; the tracker receives the attributes
            // unchanged.
            val status = event.attributes["status"] ?: "started"
            AppLogger.info("Alnevio.Auth", "login_journey event=$eventName status=$status", null)
            telemetry.track(event.name, event.attributes as Map<String, Any>)
        }
    }

    fun sendOrLogIfFull(msg: () -> Unit) {
        val result = mailbox.trySend(msg)
        if (result.isFailure) {
            AppLogger.info("Alnevio.Auth", "login_journey mailbox_full", null)
        }
    }

    fun recordEvent(name: String, attrs: Map<String, Any?>) {
        // The timestamp is taken when the event is recorded, not when the queued task later runs.
        val ts = clock.invoke()
        sendOrLogIfFull(LoginEventTask(0, ts, name, this, attrs))
    }

    /**
     * Cancels any earlier deadline job first, so at most one follow-up is pending. A null attempt
     * clears the stored key. Otherwise the delay is clamped at zero: with a deadline of 5000 and a
     * clock of 7000, the follow-up is queued at once.
     */
    fun persistJourney() {
        journeyJob?.cancel()
        journeyJob = null
        val attempt = journeyState.attempt
        if (attempt == null) {
            store.remove("telemetry.login.journey.v1")
            return
        }
        // A null active request is saved as an empty string.
        val obj = JSONObject()
            .put("attributes", JSONObject(attempt.attributes))
            .put("started", attempt.startedMs)
            .put("deadline", attempt.deadlineMs)
            .put("request", attempt.activeRequest ?: "")
            .put("failed", attempt.hadFailure)
            .put("failure", JSONObject(attempt.lastFailure))
        store.put("telemetry.login.journey.v1", obj.toString())
        // Wait until the persisted deadline, then hand the follow-up to the mailbox.
        journeyJob = scope.launch(block = {
            val now = clock.invoke()
            val delayTime = attempt.deadlineMs - now
            val effectiveDelay = if (delayTime < 0L) 0L else delayTime
            delay(effectiveDelay)
            sendOrLogIfFull(PreferencesInitializer(29, this@LoginTelemetryHost))
        })
    }

}
