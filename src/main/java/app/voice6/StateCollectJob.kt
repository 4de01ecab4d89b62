/*
 * Passes each distinct value read from the list's scroll state to a collector holding the
 * actionHandler state, until the scope is cancelled.
 */
package app.voice6

import app.chat.StateCollector2
import app.cytalio.StateLambda
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal suspend fun CoroutineScope.stateCollectJob(viewState: LazyListState, actionHandler: MutableState<Any?>) {
  snapshotFlow(StateLambda(viewState, 14)).collect(StateCollector2(actionHandler, 2))
}
