package app.voice4

import androidx.compose.runtime.snapshotFlow
import app.chat.ConversationViewModel

class TranscriptCollector(
    private val source: ConversationViewModel,
    private val session: RealtimeVoiceSession,
) {

    suspend fun collectTranscript() {
        snapshotFlow { source.uiState }
            .collect(SessionStateCollector(session, 0))
    }
}
