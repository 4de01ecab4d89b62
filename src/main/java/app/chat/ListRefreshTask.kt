/*
 * Starts a tracked list refresh by handing the coordinator a pipeline continuation built from the
 * view model, page and session scope.
 */
package app.chat

import app.model.SessionScope
import app.session2.PipelineContinuation

class ListRefreshTask(
    private val chat: ChatViewModel,
    private val session: SessionScope,
    private val page: Int,
) {
    suspend fun invoke() {
        chat.listRefreshCoordinator.runTracked(
            PipelineContinuation(chat, page, session, null, 7)
        )
    }
}
