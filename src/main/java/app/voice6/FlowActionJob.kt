/*
 * Feeds each distinct value read from the list's scroll state to a relay holding the detail state
 * and onAction; collection runs until the scope is cancelled.
 */
package app.voice6

import app.cytalio.StateLambda
import app.voice4.EventRelay
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal suspend fun CoroutineScope.flowActionJob(
  viewState: LazyListState,
  repo: VoiceHistoryDetailState,
  onAction: Function0<Unit>,
) {
  snapshotFlow(StateLambda(viewState, 15)).collect(EventRelay(repo, 3, onAction))
}
