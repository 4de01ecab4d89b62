/*
 * When enabled, collects a snapshot flow from a SnapshotReader over the list and tracked states
 * into a SnapshotCollector holding the source and both target states; when disabled it returns at
 * once.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState

class LiveSessionStarter(
    private val enabled: Boolean,
    private val listState: LazyListState,
    private val trackedState: MutableState<*>,
    private val sourceState: State<*>,
    private val firstTargetState: MutableState<*>,
    private val secondTargetState: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled) {
            // collect suspends here until the coroutine is cancelled.
            snapshotFlow(SnapshotReader(listState, 1, trackedState))
                .collect(SnapshotCollector(sourceState, firstTargetState, secondTargetState, 4))
        }
    }
}
