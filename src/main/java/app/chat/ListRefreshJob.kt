package app.chat

import app.model.SessionScope

/**
 * Runs the list refresh for [sessionScope] through the view model's refresh coordinator.
 */
private suspend fun runListRefresh(
    chatViewModel: SessionsViewModel,
    sessionScope: SessionScope,
) {
    val coordinator = chatViewModel.listRefreshCoordinator
    // Refreshes through runTracked so the coordinator can track the refresh.
    coordinator.runTracked { chatViewModel.refreshWorkspaceSummaries(sessionScope, true) }
}
