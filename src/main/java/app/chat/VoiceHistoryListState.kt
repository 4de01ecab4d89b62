/*
 * Paged voice-history state: the loaded conversations, whether and where the next page starts, the
 * loading flags and the last error.
 */
package app.chat

import app.model.VoiceHistoryConversation

data class VoiceHistoryListState(
        val conversations: List<VoiceHistoryConversation> = emptyList(),
        val hasMore: Boolean = false,
        val nextOffset: Int = 0,
        val isInitialLoading: Boolean = false,
        val isLoadingNext: Boolean = false,
        val error: ErrorMessage? = null,
        val hasLoadedInitial: Boolean = false
)
