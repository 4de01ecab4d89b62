package app.voice6

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.retryFallbackJob(controller: VoiceHistorySession) {
  // Marked started before the first page loads for the retry.
  controller.started = true
  controller.loadFirstPage("retry")
}
