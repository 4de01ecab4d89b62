/*
 * Watches the view model's UI items, using an empty list in place of null, and hands each changed
 * snapshot to a collector built from the session and 0.
 */
package app.voice4

import androidx.compose.runtime.snapshotFlow
import app.chat.ConversationViewModel
import app.voice4.CollectorAdapter as SessionStateCollector

class TranscriptCollector(
    private val source: ConversationViewModel,
    private val session: RealtimeVoiceSession,
) {

    suspend fun collectTranscript() {
        snapshotFlow { source.uiState.items.orEmpty() }
            .collect(SessionStateCollector(session, 0))
    }
}
