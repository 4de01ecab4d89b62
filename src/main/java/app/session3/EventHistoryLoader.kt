/*
 * Loads a thread's event history as one page. The method chosen depends on store state and on
 * whether a cursor is given. Without a cursor, it returns the newest events. With a cursor, it
 * walks forward page by page and merges messages, answered request IDs, tool results, background
 * tasks, metadata and plan snapshots. It stops at the end of history or at a catch-up cap, and
 * returns the last cursor reached.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationMetadataUpdate
import app.model.ConversationBackgroundTaskUpdate as BackgroundTaskUpdate
import app.model.ConversationPlanSnapshot
import app.model.Message
import app.model.ToolResultUpdate
import app.model.SortOrder
import java.io.IOException

internal class EventHistoryLoader(
    private val store: ConversationStore,
    private val afterSequenceNumber: Int?,
    private val sessionId: String
) {
    suspend fun load(): ConversationMessagePage {
        // When the store is inactive, it returns an empty page with hasMore false and the caller's
        // cursor unchanged.
        if (!store.isActive()) return ConversationMessagePage(emptyList(), false, afterSequenceNumber)
        // When paused, a single 200-event request is made: newest-first with no cursor,
        // oldest-first from a cursor.
        if (store.paused()) return store.repository.fetchEvents(sessionId, afterSequenceNumber, 200, if (afterSequenceNumber == null) SortOrder.DESC else SortOrder.ASC)
        if (afterSequenceNumber == null) {
            // With no cursor, the newest 50 events come back in one page and no catch-up happens.
            return store.repository.fetchEvents(sessionId, afterSequenceNumber = null, pageLimit = 50, order = SortOrder.DESC)
        }
        val messages = ArrayList<Message>()
        // Linked set: duplicate request IDs across pages are dropped, and first-seen order is
        // kept.
        val answeredIds = linkedSetOf<String>()
        val updates = ArrayList<ToolResultUpdate>()
        val backgroundTasks = ArrayList<BackgroundTaskUpdate>()
        var plans: Map<String, ConversationPlanSnapshot> = emptyMap()
        var metadataUpdate: ConversationMetadataUpdate? = null
        var cursor: Int? = afterSequenceNumber
        var reachedCatchupLimit = false
        var pageCount = 0
        while (true) {
            val page = store.repository.fetchEvents(
                sessionId = sessionId,
                afterSequenceNumber = cursor,
                pageLimit = 50,
                order = SortOrder.ASC
            )
            messages += page.messages
            pageCount++
            answeredIds += page.answeredRequestIDs
            updates += page.toolResultUpdates
            backgroundTasks += page.backgroundTaskUpdates
            // Metadata and plans are folded in page by page, so later pages are merged over
            // earlier ones.
            metadataUpdate = UpdateDialogs.mergeMetadataUpdate(metadataUpdate, page.conversationMetadataUpdate)
            plans = EventParams.mergePlanSnapshots(plans, page.planSnapshots.values)
            val nextCursor = page.nextAfterSequenceNumber
            // At the end of history, a null next cursor keeps the last known cursor, so the
            // returned position never becomes null.
            if (!page.hasMore || nextCursor == null) {
                cursor = nextCursor ?: cursor
                break
            }
            // Guards against a server repeating the same cursor, which would otherwise loop
            // forever.
            if (nextCursor == cursor) throw IOException("Event cursor did not advance")
            cursor = nextCursor
            // Stop catching up after 4 pages or 200 messages; the caller sees hasMore = true.
            if (pageCount >= 4 || messages.size >= 200) {
                reachedCatchupLimit = true
                break
            }
        }
        // Tool result updates from all pages are applied to the combined message list in one pass,
        // after paging ends.
        val loadedMessages = if (updates.isNotEmpty()) DbUtil.applyToolResultUpdates(messages, updates) else messages
        return ConversationMessagePage(loadedMessages, reachedCatchupLimit, cursor, answeredIds, updates, backgroundTasks, metadataUpdate, null, plans)
    }
}
