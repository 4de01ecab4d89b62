package app.chat

import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The environment picker's catalog watch (ListFetchCoroutine launches it before its fetch): each
 * list the catalog publishes is applied to [viewModel] and handed to the picker's callback as not fresh.
 * Guess: the fourth argument is the frame's continuation slot, unused.
 */
internal class EventCollectContinuation(
    private val flow: Flow<List<RemoteEnvironment>?>,
    private val viewModel: EnvironmentViewModel,
    private val onList: MutableState<Function2<List<RemoteEnvironment>?, Boolean, Unit>?>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect { list ->
            if (list != null) {
                viewModel.applyEnvironments(list)
                onList.value?.invoke(list, false)
            }
        }
    }
}
