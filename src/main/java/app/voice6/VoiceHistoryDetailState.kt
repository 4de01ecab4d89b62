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
    @JvmField val resumeError: Throwable? = null,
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
    /** A failed scheduler model update; a new choice clears it (ActionHandler kind 0). */
    val pendingSchedulerFailure: Throwable? = null,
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

    companion object {
        /**
         * The decompiled copy VoiceRetryEffect calls, a value for each of the
         * fields and a mask whose set bits keep the current value. Its first twelve fields are this state's first
         * twelve; the later fields are not this state's, so they are kept whatever the mask says.
         */
        @JvmStatic
        fun copy(
            current: VoiceHistoryDetailState, rows: List<Any>?, hasMore: Boolean, nextAfterSequenceNumber: Long,
            isInitialLoading: Boolean, isLoadingMore: Boolean, hasLoadedInitial: Boolean, error: Throwable?,
            binding: VoiceConversationBinding?, isPreparingResume: Boolean, resumeError: Throwable?,
            hasLoadedBinding: Boolean, bindingError: Throwable?, f12: Boolean, f13: Any?, f14: Any?, f15: Any?,
            f16: Any?, f17: Any?, f18: Any?, mask: Int,
        ): VoiceHistoryDetailState {
            fun set(bit: Int) = mask and (1 shl bit) == 0
            return current.copy(
                rows = if (set(0)) rows ?: emptyList() else current.rows,
                hasMore = if (set(1)) hasMore else current.hasMore,
                nextAfterSequenceNumber = if (set(2)) nextAfterSequenceNumber else current.nextAfterSequenceNumber,
                isInitialLoading = if (set(3)) isInitialLoading else current.isInitialLoading,
                isLoadingMore = if (set(4)) isLoadingMore else current.isLoadingMore,
                hasLoadedInitial = if (set(5)) hasLoadedInitial else current.hasLoadedInitial,
                error = if (set(6)) error else current.error,
                binding = if (set(7)) binding else current.binding,
                isPreparingResume = if (set(8)) isPreparingResume else current.isPreparingResume,
                resumeError = if (set(9)) resumeError else current.resumeError,
                hasLoadedBinding = if (set(10)) hasLoadedBinding else current.hasLoadedBinding,
                bindingError = if (set(11)) bindingError else current.bindingError,
            )
        }
    }
}
