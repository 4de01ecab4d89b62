package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.feedback2.RecordingStateHolder2 as ScreenRecorder
import app.feedback2.ActiveScreenRecording as ScreenRecording
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Stops the feedback screen recording; kind 0 is a manual stop, any other kind a timeout.
 */
class StopScreenRecordingAction(
    val context: Context,
    recording: MutableState<ScreenRecording?>,
    val kind: Int,
) : () -> Unit {
    /**
     * Exposed read-only; this class only reads whether a recording is active and never clears it.
     */
    val recording: State<ScreenRecording?> = recording

    override fun invoke() {
        when (kind) {
            0 -> {
                // The log records whether a recording was active, but stopping runs either way, so
                // a stop with no recording is still attempted.
                val message = "feedback_screen_recording_stop_requested trigger=manual has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLogger.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                ScreenRecorder.clearPending()
                com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService.requestStop(context)
            }
            else -> {
                val message = "feedback_screen_recording_stop_requested trigger=timeout has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLogger.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                ScreenRecorder.clearPending()
                com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService.requestStop(context)
            }
        }
    }
}
