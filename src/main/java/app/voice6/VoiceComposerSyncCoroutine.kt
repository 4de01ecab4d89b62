/*
 * Reconciles composer flags with whether a voice presentation exists. While one does, text input
 * is disabled and voice is marked active. Once it is gone after being active, the flag is cleared
 * and control exits to the list, restarts the live session, or refreshes the view model, in that
 * order of preference.
 */
package app.voice6

import androidx.compose.runtime.MutableState
import app.chat.SessionController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.PresentationHandle

/** Syncs the text-input and voice-active states with the current voice session. */
suspend fun voiceComposerSyncCoroutine(
    voiceState: PresentationHandle?,
    onExit: () -> Unit,
    liveSession: SessionController?,
    viewModel: VoiceHistorySession,
    textInputEnabled: MutableState<Boolean>,
    voiceActive: MutableState<Boolean>,
    exitToList: MutableState<Boolean>,
) {
    AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "voice_history_composer active=${voiceState != null} textEnabled=${voiceState != null}")
    if (voiceState != null) {
        textInputEnabled.value = false
        voiceActive.value = true
    } else if (voiceActive.value) {
        voiceActive.value = false
        if (exitToList.value) {
            AppLogger.log(LogLevel.INFO, "Nimbus.Nav", "home_voice_exit destination=list host=voice")
            onExit.invoke()
        } else {
            if (liveSession != null) {
                liveSession.startSession()
            } else {
                viewModel.refreshAfterResume()
            }
        }
    }
}
