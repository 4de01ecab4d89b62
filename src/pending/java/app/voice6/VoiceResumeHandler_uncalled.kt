// The typed-text submit of the voice resume handler beside this file: no file calls it (the one submitVoiceText
// call in the tree is on the voice input controller, in an uncalled piece, app/session2/DispatchAdapter.uncalled.kt),
// and the typed turn it hands to the session's connection exists on no session. Moved here line for line. Stays out
// of the build.
package app.voice6

import androidx.compose.runtime.MutableState
import app.chat.ConversationImageDraft
import app.chat.ConversationViewModel
import app.voice6.TypedTurnResult as ValueCallback2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.update.startVoiceTask
import app.voice4.RealtimeVoiceSession
import app.voice4.TaskLaunchMode
import app.voice4.VoiceOrbPlacement
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

    fun submitVoiceText(
        text: String,
        itemID: String,
        result: ValueCallback2,
        onAttachmentSent: ConversationImageDraft?,
    ) {
        // Runs on the UI scope because the resume suspends; the callback gets either the failure
        // message or the connection's result.
        uiScope.launch {
            // Resume first; when that fails, report the turn as failed.
            val live = resumeVoiceText()
            if (live == null) {
                result(text, true, "This conversation couldn't be reopened for replies.")
                return@launch
            }
            // When the session has no connection yet, the turn is dropped and the callback is
            // never invoked.
            live.connection?.sendTypedTurn(text, itemID, result, onAttachmentSent)
        }
    }
