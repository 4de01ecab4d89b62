/*
 * Fetches one 50-message page of a session and picks the repository call by whether the session
 * has a remote.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.SortOrder

private class ConversationPageFetcher(
    private val state: SessionSnapshot,
    private val store: PagingWindowController,
    private val cursor: Int?,
) {
    suspend fun fetch(): ConversationMessagePage {
        val targetSessionId = state.sessionId
        // Without a remote, reads a descending page starting at the cursor, which may be null.
        if (!state.hasRemote) {
            return store.repository.fetchPage(targetSessionId, cursor, 50, SortOrder.DESC)
        }
        // With a remote, a null cursor asks for the newest page and any other cursor for the page
        // before it.
        return if (cursor == null) {
            store.repository.fetchLatest(50, targetSessionId)
        } else {
            store.repository.fetchBefore(targetSessionId, cursor, 50)
        }
    }
}
