/*
 * Logs the surface's current lifecycle at info level and then calls the dismiss callback; when
 * notify is false, nothing happens at all.
 */
package app.voice4

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

fun DismissSurfaceEffect(notify: Boolean, onDismiss: () -> Unit, surfaceState: MutableState<RealtimeVoiceConversationState>) {
    if (notify) {
        AppLogger.log(
            LogLevel.INFO,
            "Acme.Voice",
            "realtime_voice_surface_dismiss lifecycle=${surfaceState.value.lifecycle}",
        )
        // The lifecycle is logged before this callback runs, so the log shows the state as it was
        // before dismissal.
        onDismiss()
    }
}
