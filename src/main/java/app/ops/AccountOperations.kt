package app.ops

import app.account.AccountApi
import app.model.ConversationMessagePage
import app.model.SortOrder

/**
 * Account-level operations whose Java frames re-enter them under these names (`DeletionCoroutine`
 * keeps a thread and its name, `SyncCoroutine` a paged walk over a session's turns). No file shows
 * their bodies: both are guesses from the frames' locals.
 */
object AccountOperations {
    /** The title of session [sessionId] as the service holds it, read through [api]; [fallback] when it has none. */
    @JvmStatic
    suspend fun resolveSsoWebHost(api: AccountApi?, sessionId: String?, fallback: String?): Any? {
        val id = sessionId ?: return fallback
        val thread = (api ?: return fallback).fetchConversationConfig(id)
        return thread.title.ifBlank { fallback }
    }

    /** Every turn of session [id] through [api], [limit] a page (50 when none), oldest first. */
    @JvmStatic
    suspend fun sync(api: AccountApi?, id: String?, limit: Int): Any? {
        val source = api ?: return emptyList<Any?>()
        val sessionId = id ?: return emptyList<Any?>()
        val pageSize = if (limit > 0) limit else 50
        val pages = ArrayList<ConversationMessagePage>()
        var after: Int? = null
        do {
            val page = source.loadMessages(sessionId, after, pageSize, SortOrder.ASC)
            pages += page
            after = page.nextAfterSequenceNumber
        } while (page.hasMore && after != null)
        return pages.flatMap { it.messages }
    }
}
