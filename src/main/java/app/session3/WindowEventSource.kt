package app.session3

import app.account.AccountApi
import app.model.ConversationMessagePage
import app.model.SortOrder

/**
 * The conversation's event pages as the window's loaders read them ([PagingWindowController.repository]; its
 * frames CursorFetch, DescendingCursorFetch, SequenceLoader, ConversationPageFetcher), over
 * [AccountApi.loadMessages]: ascending pages start after the cursor, descending ones end before it.
 */
class WindowEventSource(private val accountApi: AccountApi) {
    suspend fun fetchEvents(sessionId: String, afterSequenceNumber: Int?, pageLimit: Int, order: SortOrder): ConversationMessagePage =
        accountApi.loadMessages(sessionId, afterSequenceNumber, pageLimit, order)

    suspend fun fetchEventsFrom(sessionId: String, afterSequenceNumber: Int?, pageLimit: Int): ConversationMessagePage =
        fetchEvents(sessionId, afterSequenceNumber, pageLimit, SortOrder.ASC)

    suspend fun fetchPage(sessionId: String, cursor: Int?, pageLimit: Int, order: SortOrder): ConversationMessagePage =
        fetchEvents(sessionId, cursor, pageLimit, order)

    suspend fun fetchBefore(sessionId: String, beforeSequenceNumber: Int?, pageLimit: Int): ConversationMessagePage =
        fetchEvents(sessionId, beforeSequenceNumber, pageLimit, SortOrder.DESC)

    /** The newest page; a service with no latest-page answer is read as a descending page from the end. */
    suspend fun fetchLatest(pageLimit: Int, sessionId: String): ConversationMessagePage =
        accountApi.loadLatestMessages(pageLimit, sessionId) ?: fetchBefore(sessionId, null, pageLimit)

    // JumpToLatestAction's page read.
    suspend fun fetchMessages(sessionId: String, cursor: Int?, pageLimit: Int, order: SortOrder): ConversationMessagePage =
        fetchEvents(sessionId, cursor, pageLimit, order)

    // FetchPageAction's read (a newer page from a position, as the window's newer load pages).
    /** The thread's messages after [startFrom], a page of 50 in sequence order. */
    suspend fun fetchPageFrom(threadId: String, startFrom: Int): ConversationMessagePage =
        fetchEventsFrom(threadId, startFrom, PagingWindowController.PAGE_LIMIT)

    // LoadNewerCoroutine's offline read.
    /** The cached conversation's messages after [afterSequenceNumber], as a page; null when nothing newer is cached. */
    suspend fun fetchCachedAfter(sessionId: String, afterSequenceNumber: Int?): ConversationMessagePage? {
        val cached = accountApi.loadCachedConversation(sessionId) ?: return null
        val newer = cached.messages.filter { (it.sequenceNumber ?: 0) > (afterSequenceNumber ?: 0) }.sortedBy { it.sequenceNumber ?: 0 }
        if (newer.isEmpty()) return null
        val newest = newer.mapNotNull { it.sequenceNumber }.maxOrNull()
        return ConversationMessagePage(newer, false, newest, newestSequenceNumber = newest)
    }

    /** The cached conversation's newest [pageLimit] messages before [beforeSequenceNumber], as a page; null when none. */
    suspend fun fetchCachedBefore(sessionId: String, beforeSequenceNumber: Int?, pageLimit: Int): ConversationMessagePage? {
        val cached = accountApi.loadCachedConversation(sessionId) ?: return null
        val older = cached.messages.filter { (it.sequenceNumber ?: 0) < (beforeSequenceNumber ?: Int.MAX_VALUE) }.sortedBy { it.sequenceNumber ?: 0 }
        if (older.isEmpty()) return null
        val page = older.takeLast(pageLimit)
        return ConversationMessagePage(page, true, page.mapNotNull { it.sequenceNumber }.minOrNull())
    }
}
