/*
 * Sends an accepted model switch to the account API and settles the switch record. A switch on a
 * local thread completes successfully at once, while a remote session's switch is left pending for
 * completion elsewhere. Failures complete the record as unsuccessful.
 */
package app.session3

import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.model.ConversationThread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal class ModelSwitchAcceptJob(
    private val session: ChatSession,
    private val request: ConversationThread,
    private val ack: AvailableModel,
    private val switchRecord: ActiveModelAttempt,
) {
    suspend fun run() {
        // The record must carry a request id; a null id throws before any call is made.
        val requestID = requireNotNull(switchRecord.requestID)
        val threadId = request.threadId
        try {
            session.accountApi.switchModel(
                sessionID = threadId,
                modelName = ack.modelId,
                requestID = requestID,
            )
            AppLogger.i("Alnevio.State", "model_switch_accepted sid=$threadId requestID=$requestID waitingForWorker=${request.isRemoteSession}")
            if (!request.isRemoteSession) {
                session.completeModelSwitch(
                    record = switchRecord,
                    success = true,
                    error = null,
                )
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown, so it is never recorded as a failed switch.
            throw error
        } catch (error: Exception) {
            // A failure is reported only while this coroutine is still active.
            if (coroutineContext.isActive) {
                session.completeModelSwitch(
                    record = switchRecord,
                    success = false,
                    error = error,
                )
            }
        }
    }
}
