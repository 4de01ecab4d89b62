/*
 * Refreshes the session list for one scope by passing a SessionListRefreshBlock to the view
 * model's refresh coordinator, which runs it as a tracked task.
 */
package app.chat

import app.model.SessionScope

internal class SessionListRefresher(
    private val viewModel: ChatViewModel,
    private val filter: SessionScope,
) {
    suspend fun refresh() {
        viewModel.listRefreshCoordinator.runTracked(
            SessionListRefreshBlock(
                2,
                filter,
                null,
                viewModel,
            ),
        )
    }
}
