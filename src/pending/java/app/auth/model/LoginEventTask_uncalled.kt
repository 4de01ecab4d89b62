// Kinds of LoginEventTask (app/auth/model/LoginEventTask.kt) that no file constructs: the history cache's turn
// snapshot (1) and the screenshot capture events (the default); moved here line for line, out of the build (listed in
// repeats.txt). Kind 0 (LoginTelemetryHost's event) stays.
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

class LoginEventTaskUncalled(val kind: Int, val time: Long, val key: Any?, val owner: Any?, val data: Any?) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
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
        else -> Unit
    }
}
