/*
 * Fetches up to 50 events for a thread, starting from a cursor held in a shared mutable integer
 * reference.
 */
package app.session3

import app.model.ConversationThread
import kotlin.jvm.internal.Ref

internal class CursorFetch(
    private val owner: PagingWindowController,
    private val item: ConversationThread,
    private val cursor: Ref.IntRef
) {
    /**
     * Reads cursor.element when called, so updates the caller makes between fetches are picked up.
     */
    suspend fun fetch() =
        owner.repository.fetchEventsFrom(item.threadId, cursor.element, 50)
}
