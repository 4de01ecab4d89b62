/*
 * Turns per-frame timestamps into scroll telemetry windows of about five seconds, counting frames,
 * frames slower than one refresh interval, and frames over 700 ms. recordFrame measures each frame
 * against the previous one and calls flush when the window fills or the refresh rate changes;
 * flush reports the window only if it has frames and resets the counters.
 */
package app.chat.ui

import app.telemetry.TechnicalScrollWindow
import kotlin.math.ceil

class ScrollFrameTracker(
    private val entryId: String,
    private val pageName: String,
    private val recordScrollWindow: (TechnicalScrollWindow) -> Unit,
) {
    private var targetFps = 0.0
    private var frameIntervalNanos = 0L
    var lastFrameNanos = 0L
    private var windowStartNanos = 0L
    private var accumulatedNanos = 0L
    private var frameCount = 0L
    private var jankCount = 0L
    private var longFrameCount = 0L

    fun recordFrame(frameNanos: Long, refreshRateFps: Double, nowNanos: Long) {
        if (refreshRateFps.isInfinite() || refreshRateFps.isNaN() || refreshRateFps <= 0.0) {
            return
        }
        // A new refresh rate closes the old window and derives a new interval: 60 fps gives
        // ceil(16,666,666.7) = 16,666,667 ns; the next frame then only sets a new baseline.
        if (targetFps != refreshRateFps) {
            flush()
            targetFps = refreshRateFps
            frameIntervalNanos = ceil(1_000_000_000.0 / refreshRateFps).toLong()
            lastFrameNanos = 0L
        }
        if (lastFrameNanos == 0L) {
            lastFrameNanos = frameNanos
            windowStartNanos = nowNanos
            return
        }

        val frameDurationNanos = frameNanos - lastFrameNanos
        lastFrameNanos = frameNanos
        // Repeated or backward timestamps are dropped without being counted.
        if (frameDurationNanos <= 0L) {
            return
        }

        frameCount += 1L
        if (frameDurationNanos > frameIntervalNanos) {
            jankCount += 1L
        }
        if (frameDurationNanos > 700_000_000L) {
            longFrameCount += 1L
        }
        accumulatedNanos += frameDurationNanos
        // For example, 300 frames of 16.7 ms add up to about 5 s and close the window.
        if (accumulatedNanos >= 5_000_000_000L) {
            flush()
            windowStartNanos = nowNanos
        }
    }

    fun flush() {
        val durationMillis = accumulatedNanos / 1_000_000L
        if (frameCount > 0L && durationMillis > 0L) {
            // A failing recorder is swallowed, and the counters below are reset either way.
            runCatching {
                recordScrollWindow(
                    TechnicalScrollWindow(
                        entryId,
                        pageName,
                        windowStartNanos,
                        windowStartNanos + durationMillis,
                        targetFps,
                        frameCount = frameCount,
                        jankFrameCount = jankCount,
                        frozenFrameCount = longFrameCount,
                        activeDurationMs = durationMillis,
                    ),
                )
            }
        }
        accumulatedNanos = 0L
        frameCount = 0L
        jankCount = 0L
        longFrameCount = 0L
    }
}
