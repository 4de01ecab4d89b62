/*
 * Builds a snapshotFlow from StateActions over sourceState and selectionState and passes each
 * emission to a StateCollector2 holding targetState; collect suspends until its coroutine is
 * cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.ui.StateActions

internal class ComposerStateCollector(
    private val sourceState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val targetState: MutableState<Any?>
) {
    suspend fun collect() {
        val stateFlow = snapshotFlow(StateActions(sourceState, selectionState, 8))
        stateFlow.collect(StateCollector2(targetState, 0))
    }
}
