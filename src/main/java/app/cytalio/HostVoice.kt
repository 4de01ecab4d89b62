package app.cytalio

import app.voice4.VoiceSessionHandle
import app.voice4.VoiceSessionStore
import kotlinx.coroutines.flow.StateFlow

// The voice host's view of the voice session store: the running session, keeping it in step with the voice runtime,
// and the commands the voice controls send it.

/** The running voice session, or null. */
val VoiceSessionStore.state: StateFlow<VoiceSessionHandle?> get() = currentState

/** A session left running after the voice runtime stopped is ended. */
fun VoiceSessionStore.sync(current: VoiceSessionHandle?, runtimeActive: Boolean) {
    if (current != null && !runtimeActive) endSession("runtime_inactive")
}

/** Runs a voice control's [command] on the running session; an unknown command or no session does nothing. */
fun VoiceSessionStore.send(command: String, argument: String) {
    val session = currentState.value?.session ?: return
    when (command) {
        "mute" -> session.setMuted(true)
        "unmute" -> session.setMuted(false)
        "cancel_reply" -> session.cancelReply()
        "stop" -> session.stopSession()
        "end" -> endSession(argument.ifBlank { "command" })
    }
}
