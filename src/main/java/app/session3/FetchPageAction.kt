/*
 * Asks the controller's repository for a page of this thread, starting from the value the shared
 * position holder has when run is called.
 */
package app.session3

import app.model.ConversationThread
import kotlin.jvm.internal.Ref

internal class FetchPageAction(
    private val viewModel: PagingWindowController,
    private val window: ConversationThread,
    private val position: Ref.IntRef,
) {
    suspend fun run(): Any {
        return viewModel.repository.fetchPageFrom(
            threadId = window.id,
            startFrom = position.element,
        )
    }
}
