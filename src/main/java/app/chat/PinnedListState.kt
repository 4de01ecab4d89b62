package app.chat

import app.model.ConversationThread
import app.model.SessionScope
import app.model.VoiceHistoryConversation

/** The pinned threads and voice conversations of one scope; a new scope starts empty. */
data class PinnedListState(
    val scope: SessionScope,
    val threads: List<ConversationThread> = emptyList(),
    val voiceConversations: List<VoiceHistoryConversation> = emptyList(),
    // The pinned sessions' order, which the task lists' pinned section takes (SessionsContent).
    val orderedSessionIDs: List<String> = threads.map { it.id } + voiceConversations.map { it.id },
)
