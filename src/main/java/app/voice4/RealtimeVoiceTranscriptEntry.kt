package app.voice4

import app.model.MessageRole

/**
 * Transcript row; entries default to the current session and to not being scheduler results.
 */
data class RealtimeVoiceTranscriptEntry @JvmOverloads constructor(
    val id: String,
    val role: MessageRole,
    val content: VoiceEventListener,
    val isCurrentSession: Boolean = true,
    val sourceClientTurnID: String? = null,
    val isSchedulerResult: Boolean = false,
    val isStreaming: Boolean = false,
) {
    /** The assistant's entry anchors its turn: the turn's scheduler activity is placed before it. */
    val anchorsTurn: Boolean get() = role == MessageRole.ASSISTANT
}
