package app.session2

import app.cache.entity.CachedVoiceConversationEntity
import app.model.VoiceHistoryConversation
import app.voice4.toConversationLookupContinuation

/**
 * A stored session list window read back ([SessionWindowRepository.findWindowsForQuery]): the cached conversations
 * in the window's order, and every id the window lists (also those with no cached row).
 */
data class MemberGroup(val conversations: List<VoiceHistoryConversation>, val orderedIds: List<String>) {
    /** [orderedIds] and [conversations] under the names the local session page reads them by. */
    val ids: List<String> get() = orderedIds
    val voice: List<VoiceHistoryConversation> get() = conversations
}

/** The cached voice conversation row as the list's conversation. */
fun CachedVoiceConversationEntity.toSessionInfo(): VoiceHistoryConversation = toConversationLookupContinuation()
