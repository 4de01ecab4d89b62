package app.auth.model

import androidx.compose.runtime.snapshots.Snapshot as ComposeSnapshot
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ValueItem
import app.model.RefreshMode
import app.session3.HistoryCache
import app.session3.SortComparator
import app.audit.AuditDependencies
import app.audit.ScreenshotCapturer
import app.core2.TaggedWrapper
import android.app.Activity
import screenshot.detect.ScreenshotSource
import app.messaging.ScreenshotCapturerState
import app.messaging.EmittedKey
import app.messaging.EmittedEvent

class LoginEventTask(val kind: Int, val time: Long, val key: Any?, val owner: Any?, val data: Any?) : () -> Unit {

    constructor(owner: HistoryCache, time: Long, data: List<*>, key: String) : this(1, time, key, owner, data)

    /**
     * Kind 0 handles login telemetry, kind 1 applies a history load, any other kind handles a
     * screenshot quick action.
     */
    override fun invoke(): Unit = when (kind) {
        0 -> {
            val name = key as String
            val host = owner as LoginTelemetryHost
            val attributes = data as Map<String, Any?>
            val now = time
            if (name == "login_attempt_started") {
                val tracker = host.journeyState
                val attemptId = attributes["attempt_id"] as? String
                // A start without an attempt_id changes no state and emits nothing.
                val prepared = if (attemptId == null) emptyList() else {
                    val expired = tracker.expireAttempt(now)
                    val current = tracker.attempt
                    // A repeated start for the request already active only passes on expiry
                    // events.
                    if (current?.activeRequest == attemptId) expired else {
                        if (current == null) {
                            val snapshotAttributes = attributes + mapOf(
                                "started_at_ms" to now,
                                "metric_semantics_version" to 4,
                            )
                            // A new journey gets a ten-minute deadline (600000 ms) with the start
                            // request active.
                            tracker.attempt = Snapshot(snapshotAttributes, now, now + 600_000L, attemptId, false, emptyMap())
                            expired + TrackingEvent("login_attempt_started", snapshotAttributes)
                        } else {
                            // A retry inside an open journey reuses its snapshot and start time
                            // and only renews the deadline and active request.
                            tracker.attempt = current.copy(deadlineMs = now + 600_000L, activeRequest = attemptId)
                            expired
                        }
                    }
                }
                host.logEvents(prepared)
            } else when (name) {
                "login_attempt_finished" -> host.logEvents(host.journeyState.onAttemptResult(now, attributes))
                else -> {
                    // Read before onAttemptResult may clear or change it, so the step event can
                    // still be tied to the attempt it failed in.
                    val current = host.journeyState.attempt
                    if (name == "login_step_failed") {
                        val events = if (attributes["attempt_id"] != null) {
                            val status = if (attributes["failure_type"] == "user_cancel") "cancelled" else "failure"
                            host.journeyState.onAttemptResult(now, attributes + ("status" to status))
                        } else emptyList()
                        host.logEvents(events)
                    }
                    // The step counts as part of the journey if its id matches the active request,
                    // the last failure or the journey start.
                    val belongs = current != null && attributes["attempt_id"] != null &&
                        (attributes["attempt_id"] == current.activeRequest ||
                            attributes["attempt_id"] == current.lastFailure["attempt_id"] ||
                            attributes["attempt_id"] == current.attributes["attempt_id"])
                    // Matching step failures are rewritten to the journey's ids so they group with
                    // its start and finish events.
                    val fields = if (name == "login_step_failed" && belongs) {
                        attributes +
                            ("attempt_id" to current?.attributes?.get("attempt_id")) +
                            ("entry_attempt_id" to current?.attributes?.get("entry_attempt_id"))
                    } else {
                        attributes
                    }
                    host.telemetry.track(name, fields)
                }
            }
            host.persistJourney()
            Unit
        }
        1 -> {
            val d = owner as HistoryCache
            val entries = data as List<ChatEntry>
            val c = key as String
            d.pending.let { local ->
                if (d.isBlocked()) return@let
                // Only the load matching the latest request number is applied; older ones are
                // dropped.
                if (time != d.requestSeq) return@let
                // Grouped in one mutable snapshot so observers see mode, items and label change
                // together.
                ComposeSnapshot.withMutableSnapshot {
                    val vmActive = d.deferredRefresh && !d.isVmActive()
                    if (vmActive) d.storageMode.value = RefreshMode.VM_ACTIVE
                    d.items.value = entries
                    d.pendingLabel = c
                    if (d.isVmActive()) {
                        val dataTurns = entries.filterIsInstance<ValueItem>()
                        val needed = dataTurns.map { (it as ValueItem).value.turnOrder }.toSet()
                        val sortedTurns = d.pieces.values.map { it.value.turnId }.distinctBy { it.id }
                            .filter { it.id in needed && it.isActive() }
                            .sortedWith(SortComparator(TaggedWrapper(21), 0))
                        sortedTurns.forEach { local2 -> d.turnListener.invoke(local2) }
                    }
                    if (vmActive) {
                        d.deferredRefresh = false
                        d.onVmAdopted.invoke()
                        AppLogger.log(LogLevel.INFO, "Vantix.Cache", 
                            "vm_mode sid=" + d.session.id + " adopted=true", null
                        )
                    }
                    // Copied before clearing so listeners that queue new entries do not touch the
                    // list being replayed.
                    val backlog = local.values.toList()
                    local.clear()
                    backlog.forEach { ent -> d.backlogListener.invoke(ent) }
                    if (d.isVmActive()) d.onRefresh.invoke()
                }
                // Set only when the load was applied; blocked or stale loads leave it unchanged.
                d.appliedSeq.value = time
            }
            Unit
        }
        else -> {
            val c = key as AuditDependencies
            val activity = owner as Activity?
            val source = data as ScreenshotSource
            val provider = c.snapshotProvider
            val capturer = c.encoderWrapper.delegate as ScreenshotCapturer
            val encoded = if (activity != null) capturer.capture(activity, false) else null
            if (encoded == null) {
                provider.updateConsent(false); AppLogger.logger.debug("Vantix.Audit", "Screenshot quick action image skipped (no captured image, source=${source})", null)
            } else {
                val caught = runCatching { c.dispatcher.cacheImage(encoded.image, time) }
                caught.exceptionOrNull()?.let { AppLogger.logger.error("Vantix.Audit", "Failed to cache screenshot quick action image", it) }
                val uri = caught.getOrNull()
                if (uri == null) { provider.updateConsent(false) } else {
                    val b = provider.delegate as ScreenshotCapturerState
                    val emittedKey = if (source != ScreenshotSource.ScreenCaptureCallback) null else {
                        // Only screen-capture callbacks advance the capture counter and record a
                        // capture key.
                        val counter = b.captureCounter + 1L; b.captureCounter = counter
                        EmittedKey(counter, time).also { b.lastCapture.value = it }
                    }
                    // Only content URIs from app-owned authorities are emitted.
                    val trusted = uri.scheme == "content" && uri.authority in b.appOwnedUriAuthorities
                    if (!trusted) {
                        AppLogger.log(LogLevel.INFO, "Vantix.Feedback", 
                            "screenshot_quick_action_rejected source=${source} uri_present=true reason=external_uri", null
                        )
                    } else if (b.lastEmittedAt > 0L && time - b.lastEmittedAt < 5_500L) {
                        // Debounce emissions that follow the previous one too closely
                        AppLogger.log(LogLevel.INFO, "Vantix.Feedback", 
                            "screenshot_quick_action_suppressed source=${source} reason=debounce", null
                        )
                    } else {
                        b.lastEmittedAt = time
                        val sequence = b.emitCounter + 1L; b.emitCounter = sequence
                        b.event.tryEmit(EmittedEvent(sequence, uri, time, emittedKey?.sequence, emittedKey?.capturedAt)).also { ok -> 
                            AppLogger.log(LogLevel.INFO, "Vantix.Feedback", "screenshot_quick_action_emitted source=${source} uri_present=true emitted=${ok}", null)
                        }
                    }
                    // Consent is reset after every cached image, whether it was emitted, rejected
                    // or suppressed.
                    provider.updateConsent(false); AppLogger.logger.debug("Vantix.Audit", "Screenshot quick action image emitted (source=${source} uriPresent=true)", null)
                }
            }
            Unit
        }
    }
}
