/*
 * Waits for the handoff flow to satisfy the predicate, then starts listening and runs the stored
 * action if the handoff is ready; an inactive host only logs a cancellation.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.chat.SessionPoller
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

suspend fun runVoiceHandoff(active: Boolean, host: Any?, handoff: SessionPoller?, listening: MutableState<Boolean>, handoffReady: MutableState<Boolean>, onHandoffAction: MutableState<() -> Unit>) {
    // Nothing happens while already listening.
    if (active && host != null && handoff != null && !listening.value) {
        (handoff as Flow<Boolean>).first(FlagSuspendLambda(2, null) as suspend (Boolean) -> Boolean)
        // handoffReady is read after the wait, so a value set during the suspension counts.
        if (handoffReady.value) {
            listening.value = true
            onHandoffAction.value.invoke()
        }
    } else if (!active && host != null) {
        AppLogger.log(LogLevel.INFO, "Tessel.Voice", "realtime_voice_handoff result=cancelled reason=host_inactive", null)
    }
}
