/*
 * Bridges the environment catalog to the chat view model, pushing every combined change of
 * environments and refreshing state.
 */
package app.chat

import app.session2.EnvironmentCatalog
import kotlinx.coroutines.flow.combine

class SuggestionsLoader(
    private val repository: EnvironmentCatalog,
    private val screenState: ChatViewModel,
) {
    suspend fun load() {
        // combine emits only after both flows have produced a value; load then suspends until the
        // collecting coroutine is cancelled.
        combine(repository.environments, repository.isRefreshing) { refreshState, refreshFlow ->
            refreshState to refreshFlow
        }.collect { (refreshState, refreshFlow) ->
            screenState.onEnvironmentCatalogChanged(refreshState, refreshFlow)
        }
    }
}
