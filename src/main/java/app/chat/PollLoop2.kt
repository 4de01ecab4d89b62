/*
 * Every 10 seconds while the scope is active, starts a POLL run on the coordinator unless a skip
 * reason applies, which is logged instead. onPollTick runs on every tick either way.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun pollLoop(context: CoroutineScope, viewModel: ChatViewModel) {
  while (context.isActive) {
    delay(10_000L)
    if (!context.isActive) return
    val coordinator = viewModel.listRefreshCoordinator
    val skipReason = if (coordinator.foregroundCount > 0) {
      "foreground"
    } else if (coordinator.state != SyncState.IDLE) {
      coordinator.state.name.lowercase()
    } else {
      val lastSse = coordinator.pendingDelayMs
      if (lastSse != null) {
        // Clamped at zero, so a stored time ahead of timeSource counts as recent; now 25_000 minus
        // 18_000 gives 7_000, skipped as recent_sse.
        val elapsed = (coordinator.timeSource() - lastSse).coerceAtLeast(0L)
        if (elapsed < 10_000L) "recent_sse" else null
      } else {
        null
      }
    }
    if (skipReason != null) {
      coordinator.logger("poll_skipped reason=$skipReason")
    } else {
      coordinator.startRun(SyncState.POLL, TriggerOrigin.POLL)
    }
    viewModel.onPollTick()
  }
}
