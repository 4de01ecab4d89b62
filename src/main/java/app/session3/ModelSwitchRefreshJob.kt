/*
 * Waits fifteen seconds after a model switch. If the switch is still pending, it refetches the
 * thread once within five seconds and applies the result. A switch still pending after that is
 * failed as timed out.
 */
package app.session3

import app.diagnostics.AppLogger
import app.model.ConversationThread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal class ModelSwitchRefreshJob(
    private val session: ChatSession,
    private val switchRecord: ActiveModelAttempt,
    private val request: ConversationThread,
) {
    suspend fun run() {
        val threadId = request.threadId
        delay(15_000)
        if (!session.isPendingModelSwitch(switchRecord)) return

        AppLogger.i("Alnevio.State", "model_switch_refresh sid=$threadId requestID=${switchRecord.requestID}")
        // The update time from before the fetch is passed to applyThread along with the fetched
        // thread.
        val startedAt = session.threadUpdatedAt
        val refreshed = try {
            withTimeoutOrNull(5_000) {
                SessionFetchJob(session, request).run()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }

        if (session.isPendingModelSwitch(switchRecord)) {
            // A null result from a timeout or error, or a result for a different thread, is not
            // applied.
            if (refreshed?.threadId == threadId) {
                session.applyThread(refreshed, startedAt)
            }
            // Checked again after applying, so a switch settled in the meantime is not failed.
            if (session.isPendingModelSwitch(switchRecord)) {
                session.completeModelSwitch(
                    record = switchRecord,
                    success = false,
                    error = IllegalStateException("Model switch confirmation timed out"),
                )
            }
        }
    }
}
