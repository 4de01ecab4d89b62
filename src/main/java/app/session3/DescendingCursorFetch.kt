/*
 * Fetches one page of up to 50 events for a thread in descending order, using the current value of
 * a shared mutable cursor.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.SortOrder
import kotlin.jvm.internal.Ref

internal class DescendingCursorFetch(
    private val owner: PagingWindowController,
    private val item: ConversationThread,
    private val cursor: Ref.IntRef
) {
    /**
     * Reads the cursor once per call, so the owner can move it between page requests.
     */
    suspend fun fetch(): ConversationMessagePage =
        owner.repository.fetchEvents(
            sessionId = item.threadId,
            afterSequenceNumber = cursor.element,
            pageLimit = 50,
            order = SortOrder.DESC
        )
}
