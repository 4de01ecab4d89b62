/*
 * Fetches one page of up to 50 entries of a thread, in ascending order, through the controller's
 * repository.
 */
package app.session3

import app.model.ConversationThread
import app.model.SortOrder
import kotlin.jvm.internal.Ref

class SequenceLoader(
    private val store: PagingWindowController,
    private val request: ConversationThread,
    private val sequence: Ref.IntRef,
) {
    /**
     * The start sequence is read from the shared IntRef at call time, so its owner can move the
     * start between calls.
     */
    suspend fun load(): Any? =
        this.store.repository.fetchPage(
            this.request.threadId,
            this.sequence.element,
            50,
            SortOrder.ASC,
        )
}
