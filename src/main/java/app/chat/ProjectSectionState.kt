/*
 * Holds a project section's threads and voice conversations. By default orderedSessionIDs lists
 * thread ids before voice ids, and sessionCount counts that list, so an explicitly passed order
 * decides the count.
 */
package app.chat

import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation

internal data class ProjectSectionState(val key: ChatItem2, val presentation: LogicalProjectPresentation? = null, val threads: List<ConversationThread>, val voiceConversations: List<VoiceHistoryConversation> = emptyList(), val orderedSessionIDs: List<String> = threads.map { it.id } + voiceConversations.map { c -> c.id }, val hasMore: Boolean, val isLoadingMore: Boolean = false, val error: ErrorMessage? = null) {
    val sessionCount: Int get() = orderedSessionIDs.size
}
