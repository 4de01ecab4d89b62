package app.chat

import kotlinx.coroutines.CoroutineScope
import app.bridge.CallbackRouter as ViewModelCollector

internal class StateCollector(
    val viewModel: EnvironmentListViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each state update is forwarded to the view model through the collector.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val owner = viewModel
        // The state flow never completes, so this collection does not return.
        owner.environmentListStore.environments.collect(ViewModelCollector(19, owner))
    }
}
