package app.voice6

import app.chat.StateCollector2
import app.cytalio.StateLambda
import Bd.CoroutineScope
import O0.ComposerKt
import O0.MutableState
import t0.LazyKeyProvider

/**
 * Suspends for as long as the snapshot flow is collected, forwarding each new value to
 * actionHandler.
 */
internal suspend fun CoroutineScope.stateCollectJob(viewState: LazyKeyProvider, actionHandler: MutableState<Any?>) {
  ComposerKt.snapshotFlow(StateLambda(viewState, 14)).collect(StateCollector2(actionHandler, 2))
}
