package app.cytalio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The bot list's collection while its screen is resumed (LifecycleStateCollector runs it on each resume): the
 * account's qbot allowance (null until the policy is known) is the list's [uiState] and, once known, its store's
 * activity through ToggleCoroutine ([BotListStore.toggleLoading]): an allowed list with no page starts its first load.
 */
internal class BotListFlowCollector(
    private val viewModel: BotListStore,
    private val flow: Flow<Boolean?>,
    private val uiState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect { allowed ->
            uiState.value = allowed == true
            // Unknown (null) leaves the list as it is until the policy has loaded.
            if (allowed == null) return@collect
            // The ToggleCoroutine: the store made active or not, a first load started and awaited.
            @Suppress("UNCHECKED_CAST")
            (ToggleCoroutine(viewModel, allowed, null) as suspend CoroutineScope.() -> Unit).invoke(scope)
        }
    }
}
