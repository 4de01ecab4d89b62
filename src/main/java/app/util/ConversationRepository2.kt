package app.util

import app.account.AccountApi
import app.model.CachedThreadSnapshot
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.SortOrder
import app.session3.ConversationDetailCachedEntry

/** Where the conversation detail's sync (ConversationSyncer) reads its cache and fetches newer events: the account's [api]. */
class ConversationRepository2(private val api: AccountApi) {
    /** The thread as the server now has it and the page of events after [cursor], oldest first. */
    suspend fun fetchIncremental(thread: ConversationThread, cursor: Int?): Pair<ConversationThread?, ConversationMessagePage> {
        val page = api.loadMessages(thread.id, cursor, PAGE_SIZE, SortOrder.ASC)
        return Pair(api.fetchConversationConfig(thread.id), page)
    }

    /**
     * The cached detail of [sessionId]: its newest [limit] cached messages (none with [metadataOnly]), paged back
     * from the oldest of them; null when the session is not cached.
     */
    suspend fun readCachedDetail(sessionId: String, limit: Int, metadataOnly: Boolean): ConversationDetailCachedEntry? {
        val thread = api.loadCachedConversation(sessionId) ?: return null
        val messages = if (metadataOnly) emptyList() else thread.messages.takeLast(limit)
        val newest = thread.messages.mapNotNull { it.sequenceNumber }.maxOrNull()
        val snapshot = CachedThreadSnapshot(thread, newest, null, emptySet(), thread.messages.isNotEmpty())
        val page = ConversationMessagePage(messages, messages.size < thread.messages.size, messages.firstOrNull()?.sequenceNumber, newestSequenceNumber = newest)
        return ConversationDetailCachedEntry(snapshot, page, 0)
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}

/** The live event stream closed under a reader. */
class StreamClosedException(message: String? = null) : java.io.IOException(message)
