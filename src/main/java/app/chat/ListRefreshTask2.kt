/*
 * Runs the view model's session refresh for the stored scope as the block passed to
 * listRefreshCoordinator.runTracked.
 */
package app.chat

import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

internal class ListRefreshTask2(
    private val viewModel: ChatViewModel,
    private val target: SessionScope,
) {
    suspend operator fun invoke(preferences: CoroutineScope) {
        viewModel.listRefreshCoordinator.runTracked {
            viewModel.refreshSessions(target)
        }
    }
}
