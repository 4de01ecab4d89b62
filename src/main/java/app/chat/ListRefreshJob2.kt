package app.chat

import app.model.SessionScope

// Hands a fetch for the given scope to the list refresh coordinator.
class ListRefreshJob2(
    val viewModel: ChatViewModel,
    val scope: SessionScope,
    val lastSyncMillis: Long,
) {
    suspend fun run() {
        val coordinator = viewModel.listRefreshCoordinator
        // The trailing 1 is passed to FetchJob as given.
        val fetchJob = FetchJob(viewModel, scope, lastSyncMillis, 1)
        // Coordinator runs the fetch, so refreshes are serialised through it.
        coordinator.runRefresh(fetchJob)
    }
}
