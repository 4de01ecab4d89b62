/*
 * Immutable snapshot of a realtime voice conversation: lifecycle, turn, audio flags and level,
 * live transcripts, and IDs of the active tool call and agent operations. The defaults describe an
 * idle, listening, unmuted session with audio on and nothing in progress.
 */
package app.voice4

data class RealtimeVoiceConversationState(
    val lifecycle: LifecycleState = LifecycleState.Idle,
    val turn: VoiceState = VoiceState.LISTENING,
    val isMuted: Boolean = false,
    val isAudioEnabled: Boolean = true,
    val isAudioTransitioning: Boolean = false,
    val isInterrupting: Boolean = false,
    val audioLevel: Double = 0.0,
    val userTranscript: String = "",
    val committedUserTranscriptItemID: String? = null,
    val assistantTranscript: String = "",
    val activeToolCallID: String? = null,
    val activeAgentOperationIDs: Set<String> = emptySet(),
    val activeForegroundAgentTurnID: String? = null,
    val retiredForegroundAgentTurnIDs: List<String> = emptyList(),
) {
    /**
     * Prints every property in declaration order, transcripts included, so logged states contain
     * the user's and assistant's text.
     */
    override fun toString(): String =
        "RealtimeVoiceConversationState(" +
            "lifecycle=$lifecycle, turn=$turn, isMuted=$isMuted, isAudioEnabled=$isAudioEnabled, isAudioTransitioning=$isAudioTransitioning, isInterrupting=$isInterrupting, audioLevel=$audioLevel, userTranscript=$userTranscript, committedUserTranscriptItemID=$committedUserTranscriptItemID, assistantTranscript=$assistantTranscript, activeToolCallID=$activeToolCallID, activeAgentOperationIDs=$activeAgentOperationIDs, activeForegroundAgentTurnID=$activeForegroundAgentTurnID, retiredForegroundAgentTurnIDs=$retiredForegroundAgentTurnIDs)"
}
