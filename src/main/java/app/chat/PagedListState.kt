/*
 * Holds one scope's paged session list: threads, voice conversations, paging position, loading
 * flags and error. orderedSessionIDs defaults to thread IDs then voice IDs, and copy() keeps the
 * old value unless it is passed.
 */
package app.chat

import app.model.ConversationThread
import app.model.SessionScope
import app.model.VoiceHistoryConversation

internal data class PagedListState(
    val scope: SessionScope,
    val threads: List<ConversationThread> = emptyList(),
    val voiceConversations: List<VoiceHistoryConversation> = emptyList(),
    val orderedSessionIDs: List<String> = threads.map { it.id } + voiceConversations.map { it.id },
    val hasMore: Boolean = false,
    val nextOffset: Int = 0,
    val isInitialLoading: Boolean = false,
    val isLoadingNext: Boolean = false,
    val error: ErrorMessage? = null,
    val cacheProbePending: Boolean = false,
    val confirmedEmpty: Boolean = false,
)
