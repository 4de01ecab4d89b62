/*
 * Reads conversation bindings and lists from the injected repository and message pages from the
 * account API, turning each page into a timeline page for the given id.
 */
package app.voice3

import app.account.AccountApi
import app.model.SortOrder

class VoiceMessageRepository(
    private val database: RemoteVoiceConversationRepository,
    private val api: AccountApi,
) {
    suspend fun loadConversation(conversationID: String) = database.getBinding(conversationID)

    /**
     * Each call asks for at most 20 conversations, starting at offset.
     */
    suspend fun loadLatest(offset: Int) = database.fetchConversations(offset = offset, limit = 20)

    suspend fun fetchMessages(
        conversationId: String,
        afterSequenceNumber: Long,
        limit: Int,
    ): VoiceHistoryTimelinePage {
        // Messages come newest first; an afterSequenceNumber of zero or less sends null, and
        // larger values are clamped, so 3_000_000_000 becomes 2_147_483_647.
        val page = api.loadMessages(
            conversationID = conversationId,
            afterSequence = afterSequenceNumber.takeIf { it > 0 }?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt(),
            limit = limit,
            order = SortOrder.DESC,
        )
        return page.toConversationState(conversationId)
    }

    suspend fun fetchLatestPage(
        conversationID: String,
    ): VoiceHistoryTimelinePage? {
        // Asks for 50 messages; a null API result yields null rather than an empty page.
        return api.loadLatestMessages(limit = 50, conversationId = conversationID)
            ?.toConversationState(conversationID)
    }
}
