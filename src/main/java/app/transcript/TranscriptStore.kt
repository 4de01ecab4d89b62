package app.transcript

import app.model.MessageRole
import app.voice4.RealtimeVoiceTranscriptEntry
import app.voice4.TextEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A voice session's transcript: the resumed conversation's earlier entries (not of this session),
 * then the session's own, to which each new turn is appended once by id.
 */
class TranscriptStore(
    history: List<RealtimeVoiceTranscriptEntry>,
    initialEntries: List<RealtimeVoiceTranscriptEntry>,
) {
    private val state = MutableStateFlow(history.map { it.copy(isCurrentSession = false) } + initialEntries)
    val entries: StateFlow<List<RealtimeVoiceTranscriptEntry>> = state.asStateFlow()

    /** Adds a turn; an entry of the same id is replaced. */
    fun append(id: String, role: MessageRole, text: String, sourceClientTurnID: String?, isSchedulerResult: Boolean) {
        val entry = RealtimeVoiceTranscriptEntry(
            id = id,
            role = role,
            content = TextEvent(text),
            sourceClientTurnID = sourceClientTurnID,
            isSchedulerResult = isSchedulerResult,
        )
        state.update { current -> current.filterNot { it.id == id } + entry }
    }
}
