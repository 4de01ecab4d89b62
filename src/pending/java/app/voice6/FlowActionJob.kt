package app.voice6

import app.cytalio.StateLambda
import app.voice4.EventRelay
import Bd.CoroutineScope
import jc.ActionCallback
import O0.ComposerKt
import t0.LazyKeyProvider

internal suspend fun CoroutineScope.flowActionJob(
  viewState: LazyKeyProvider,
  repo: VoiceHistoryDetailState,
  onAction: ActionCallback,
) {
  // Collects state changes from viewState until cancelled, relaying each through repo to onAction.
  ComposerKt.snapshotFlow(StateLambda(viewState, 15)).collect(EventRelay(repo, 3, onAction))
}
