package app.voice6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.retryFallbackJob(controller: VoiceHistorySession) {
  // Marked started before the first page loads for the retry.
  controller.started = true
  controller.loadFirstPage("retry")
}

/** The transcript's retry without a conversation: [retryFallbackJob] launched on its own. */
internal class RetryFallbackJob(
    private val controller: VoiceHistorySession,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.retryFallbackJob(controller)
}
