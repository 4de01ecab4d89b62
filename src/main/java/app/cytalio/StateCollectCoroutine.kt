/*
 * Reports the key of the last visible list item to the observer on each change, or null when
 * nothing is visible. snapshotFlow skips values equal to the previous one, and collect keeps
 * suspending until the caller's scope is cancelled.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal class StateCollectCoroutine(
    private val listState: LazyListState,
    private val observer: QbotListObserver
) {
    suspend fun run() {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.key }
            .collect { lastKey ->
                observer.onLastVisibleKey(lastKey)
            }
    }
}
