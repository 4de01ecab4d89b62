package app.voice6

import app.model.AvailableModel
import app.voice3.VoiceConversationBinding

/**
 * Immutable snapshot of the history detail screen; every field defaults, so the empty instance is
 * the state before any load.
 */
data class VoiceHistoryDetailState(
    val rows: List<Any> = emptyList(),
    val hasMore: Boolean = false,
    val nextAfterSequenceNumber: Long = 0L,
    val isInitialLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoadedInitial: Boolean = false,
    val error: Throwable? = null,
    val binding: VoiceConversationBinding? = null,
    val isPreparingResume: Boolean = false,
    val resumeError: Throwable? = null,
    val hasLoadedBinding: Boolean = false,
    val bindingError: Throwable? = null,
    val draft: String = "",
    val isSendingText: Boolean = false,
    val isInterrupting: Boolean = false,
    val availableModels: List<AvailableModel> = emptyList(),
    val selectedModel: AvailableModel? = null,
    val pendingSchedulerModelID: String? = null,
    val pendingTypedClientTurnID: String? = null,
    val activeSchedulerSessionID: String? = null,
    val continuationError: Throwable? = null,
    val awaitingTypedClientTurnID: String? = null,
    val activeDispatchTurnID: String? = null,
) {
    /** The conversation's binding (project or task), which the header's scope line shows. */
    val scopeInfo: VoiceConversationBinding?
        get() = binding

    /** The scope line shows only for a conversation bound to a project or a task. */
    val showScope: Boolean
        get() = binding?.kind != null

    /** Voice input is enabled unless the binding says the conversation is not available. */
    val voiceEnabled: Boolean
        get() = binding == null || binding.availability.rawValue == "available"
}
