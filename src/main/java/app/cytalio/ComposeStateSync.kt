package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState

/** Stores the list's current filter mode in [state] and scrolls the list to the top when it changed. */
internal class ComposeStateSync(
    private val scheduleState: QbotScheduleListState,
    private val keyProvider: LazyListState,
    private val state: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        val current = state.value as FilterMode
        val synchronizedState = scheduleState
        val version = synchronizedState.filter
        // Also refreshes when the list is not synced, even if the mode is unchanged.
        if (current != version || !synchronizedState.loaded) {
            state.value = version
            // Scrolls back to the first item at offset 0 after the mode is stored.
            keyProvider.scrollToItem(0, 0)
        }
    }
}
