package app.chat

import kotlinx.coroutines.CoroutineScope

/** Collects the repository state of [viewModel] for as long as the coroutine runs. */
class RefreshSuspendLambda(
    private val viewModel: SessionsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the coroutine is cancelled; the 5 is passed to the collector
        // as-is.
        viewModel.repository.state.collect(SessionsStateCollector(viewModel, 5))
    }
}
