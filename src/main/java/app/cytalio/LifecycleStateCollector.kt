/*
 * Collects the bot-list flow into UI state only while the lifecycle is RESUMED.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class LifecycleStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: BotListStore,
    private val flow: Flow<Boolean?>,
    private val uiState: MutableState<Boolean>,
    ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle restarts the collector on each resume, cancels it when the lifecycle
        // drops below RESUMED, and suspends until the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, BotListFlowCollector(viewModel, flow, uiState))
        return Unit
    }
}
