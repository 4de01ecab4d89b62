/*
 * Reacts to growth in a conversation's task count past the stored count by storing the new count
 * and expanding the view.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.ui3.setFlag

class TaskCountWatcher(
    private val workspace: QbotConversationState,
    private val listState: LazyListState,
    private val state: MutableState<Int>,
    private val expanded: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val taskCount = workspace.taskCount
        // A drop keeps the higher stored value: with stored 5, a count of 2 does nothing, so later
        // growth must pass 5.
        if (taskCount > state.value) {
            state.value = workspace.taskCount
            setFlag(expanded, true)
            // New tasks arrived: jump back to the top of the list
            listState.scrollToItem(0, 0)
        }
        return Unit
    }
}
