/*
 * Forwards every UI state from the notice store to the controller, suspending for as long as the
 * flow keeps emitting.
 */
package app.voice4

import app.voice4.RealtimeVoiceSession
import app.voice4.RealtimeVoiceSystemNoticeStore as SystemNoticeStore

suspend fun LoadMoreVoiceHistory(owner: SystemNoticeStore, controller: RealtimeVoiceSession) {
    owner.uiState.collect { state ->
        controller.onNoticeStateChanged(owner, state)
    }
}
