/*
 * Samples frames through Choreographer for one page while its coroutine runs, feeding a
 * ScrollFrameTracker whose windows go to the page tracker's telemetry configure method.
 */
package app.chat.ui

import android.view.Choreographer
import android.view.View
import app.navigation.PageOpenTracker
import kotlinx.coroutines.awaitCancellation

private class ScrollWindowRecorder(
    private val telemetry: PageOpenTracker,
    private val view: View,
) {
    suspend fun run(enabled: Boolean) {
        if (!enabled) {
            return
        }
        val frameTracker = ScrollFrameTracker(
            entryId = telemetry.entryId,
            pageName = telemetry.pageName,
            recordScrollWindow = telemetry.telemetry::configure,
        )
        val choreographer = Choreographer.getInstance()
        val frameCallback = FrameTicker(view, frameTracker, choreographer)
        try {
            choreographer.postFrameCallback(frameCallback)
            // Suspends until cancelled; the finally block then unregisters the frame callback and
            // flushes the partial window.
            awaitCancellation()
        } finally {
            choreographer.removeFrameCallback(frameCallback)
            frameTracker.flush()
            frameTracker.lastFrameNanos = 0L
        }
    }
}
