/*
 * Waits 30 seconds, clears the view model's timeout job, stops streaming with reason "timeout",
 * then refreshes if a current session exists and is unfinished.
 */
package app.chat

import kotlinx.coroutines.delay

class SessionTimeoutJob(private val viewModel: ConversationViewModel) {
    suspend fun run() {
        delay(30_000)
        viewModel.timeoutJob = null
        viewModel.stopStreaming("timeout")
        val sessionId = viewModel.currentSessionId()
        if (sessionId != null && !SessionStatusUtils.isFinished(sessionId)) {
            viewModel.refresh()
        }
    }
}
