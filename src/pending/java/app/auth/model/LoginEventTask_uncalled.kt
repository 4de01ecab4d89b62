// The kind of LoginEventTask (app/auth/model/LoginEventTask.kt) that no file constructs: the screenshot capture events
// (the default); moved here line for line, out of the build (listed in repeats.txt). Kinds 0 (LoginTelemetryHost's
// event) and 1 (the history cache's load, run by HistoryCache.applyPage) are in the class.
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
