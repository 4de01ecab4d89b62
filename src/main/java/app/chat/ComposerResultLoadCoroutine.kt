/*
 * Fetches a presentation for a timeline item on the IO dispatcher through ModelFetchTask and
 * stores the result, which may be null, in loadingState.
 */
package app.chat
import app.model.VmTimelineItem

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ComposerResultLoadCoroutine(
    repository: VmTimelineItem,
    loadingState: MutableState<VmItemPresentation?>,
    completedState: MutableState<Boolean>,
) {
    loadingState.value = withContext(
        context = Dispatchers.IO,
        block = ModelFetchTask(repository, null) as suspend kotlinx.coroutines.CoroutineScope.() -> VmItemPresentation?,
    )
    // Runs only after the result is stored; an exception from the fetch skips it.
    completedState.value = true
}
