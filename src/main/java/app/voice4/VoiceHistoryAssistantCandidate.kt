/*
 * Immutable value pairing an assistant message's text and kind with three optional identifiers.
 */
package app.voice4

import app.voice3.MessageKind

data class VoiceHistoryAssistantCandidate(
    val responseID: String?,
    val clientTurnID: String?,
    val text: String,
    val kind: MessageKind,
    val sourceSchedulerMessageID: String?,
)
