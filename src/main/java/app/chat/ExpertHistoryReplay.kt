/*
 * Fetches a session's expert history from accessGate and applies the outcome only while that
 * session is still active. Failures are logged and noted in expertsTaskId, and cancellation is
 * rethrown.
 */
package app.chat

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

suspend fun ConversationViewModel.expertHistoryReplay(sessionId: String) {
    try {
        val expertModels = accessGate.replayExpertHistory(sessionId)
        if (activeTaskId == sessionId) {
            currentModelName.value = expertModels
            expertsTaskId = null
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        if (activeTaskId == sessionId) {
            expertsTaskId = sessionId
        }
        AppLogger.warnSse("Expert avatar history replay failed sid=$sessionId", cause)
    } finally {
        // Runs on every exit, cancellation included.
        if (activeTaskId == sessionId) {
            collectJob = null
        }
    }
}
