/*
 * Suspend function object that builds a LoadMoreTasks for the request, item state and page, then
 * has the view model's list refresh coordinator run it tracked.
 */
package app.chat

import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

class ListRefreshAction(
    private val viewModel: ChatViewModel,
    private val request: SessionScope,
    private val state: SessionItem,
    private val page: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val coordinator = this.viewModel.listRefreshCoordinator
        val loadMoreTask = LoadMoreTasks(
            viewModel = viewModel,
            request = request,
            state = state,
            page = page,
            interactionRepository = scope
        )
        coordinator.runTracked(loadMoreTask)
    }
}
