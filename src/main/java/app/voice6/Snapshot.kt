package app.voice6

import app.model.AvailableModel
import app.voice3.VoiceConversationBinding

/**
 * Paging state for a voice history timeline; nextAfterSequenceNumber is the cursor for the next
 * fetch, and hasMore says whether one is due.
 */
data class Snapshot(
    val timelineTurns: List<Any?>,
    val nextAfterSequenceNumber: Long,
    val hasMore: Boolean,
    val binding: VoiceConversationBinding?,
    val hasLoadedBinding: Boolean,
    val availableModels: List<AvailableModel>,
    val selectedModel: AvailableModel?,
)
