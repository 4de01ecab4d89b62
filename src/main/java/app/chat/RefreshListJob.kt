/*
 * Runs the view model's list refresh for the given scope inside the refresh coordinator's
 * runTracked block.
 */
package app.chat

import app.model.SessionScope

suspend fun refreshListJob(model: ChatViewModel, request: SessionScope) {
    val coordinator = model.listRefreshCoordinator
    coordinator.runTracked {
        model.refreshList(request)
    }
}
