package app.util

import app.account.AccountApi
import app.model.CachedThreadSnapshot
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.SortOrder
import app.session3.ConversationDetailCachedEntry

/** Where the conversation detail's sync (ConversationSyncer) reads its cache and fetches newer events: the account's [api]. */
class ConversationRepository2(private val api: AccountApi) {
    /** [thread] as the server now has it. */
    suspend fun fetchThread(thread: ConversationThread): ConversationThread? = api.fetchConversationConfig(thread.id)

    /** One page of [sessionId]'s events after [afterSequenceNumber] (from the newest with [SortOrder.DESC]), [pageLimit] at most. */
    suspend fun fetchEvents(sessionId: String, afterSequenceNumber: Int?, pageLimit: Int, order: SortOrder): ConversationMessagePage =
        api.loadMessages(sessionId, afterSequenceNumber, pageLimit, order)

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

    /** Keeps [thread] in the account's conversation cache (CacheSnapshotWriter). */
    suspend fun saveThreadCache(thread: ConversationThread, latestSequenceNumber: Int?, latestEventId: String?, answeredRequestIds: Set<String>) =
        api.saveThreadCache(thread, latestSequenceNumber, latestEventId, answeredRequestIds)
}

/** The live event stream closed under a reader. */
class StreamClosedException(message: String? = null) : java.io.IOException(message)
