package app.voice4

import app.voice4.RealtimeVoiceSession

/**
 * Forwards every notice state to the controller; suspends until collection is cancelled.
 */
suspend fun LoadMoreVoiceHistory(owner: SystemNoticeStore, controller: RealtimeVoiceSession) {
    owner.uiState.collect { state ->
        controller.onNoticeStateChanged(owner, state)
    }
}
