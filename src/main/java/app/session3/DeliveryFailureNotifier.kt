/*
 * Sends the error action for a pending request. If delivery fails, it shows a generic error
 * notification for the owning session and logs the failure.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.PendingRequest
import java.util.concurrent.CancellationException

internal class DeliveryFailureNotifier(
    private val retryState: RetryState,
    private val request: PendingRequest,
    private val sessionId: String,
    private val generation: Long,
    private val ownerSessionId: String,
) {
    suspend operator fun invoke() {
        try {
            retryState.actionSender.deliverErrorAction(sessionId, request)
        } catch (error: CancellationException) {
            throw error
        } catch (e: Exception) {
            // The notification is skipped if retryState's generation has moved on or if it already
            // shows for this owner; the log line runs in either case.
            if (retryState.generation == generation && retryState.uiState.value.errorSessionId != ownerSessionId) {
                retryState.errorDismissJob?.cancel()
                retryState.mutableUiState.value = retryState.uiState.value.copy(null, ownerSessionId, "session.error_notification.500")
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.Send", "error_action sid=${sessionId} request_id=${request.requestID} phase=delivery_failed", null)
        }
    }
}
