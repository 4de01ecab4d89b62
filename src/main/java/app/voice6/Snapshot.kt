/*
 * Captures one load of voice history: timeline turns, the sequence number to continue after,
 * whether more remain, the conversation binding and model choices.
 */
package app.voice6

import app.model.AvailableModel
import app.voice3.VoiceConversationBinding
import app.voice3.VoiceHistoryTimelineTurn

data class Snapshot(
    val timelineTurns: List<VoiceHistoryTimelineTurn>,
    val nextAfterSequenceNumber: Long,
    val hasMore: Boolean,
    val binding: VoiceConversationBinding?,
    val hasLoadedBinding: Boolean,
    val availableModels: List<AvailableModel>,
    val selectedModel: AvailableModel?,
)
