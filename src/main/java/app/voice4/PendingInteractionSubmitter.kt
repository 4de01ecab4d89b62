/*
 * Submits one pending interaction's tool decision through the queue's port and logs the outcome.
 * On success it clears the busy flag and resets the queue. On an ordinary exception it logs a
 * warning, clears busy, and leaves the queue unchanged.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

internal class PendingInteractionSubmitter(
    private val queue: PendingInteractionQueue,
    private val interaction: RealtimeVoicePendingInteractionItem,
    private val submission: ToolDecision,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val requestId = interaction.requestId
        val busy = queue.busy
        try {
            queue.port.submit(interaction, submission)
        } catch (e: CancellationException) {
            // Cancellation is rethrown without clearing the busy flag.
            throw e
        } catch (e: Exception) {
            AppLogger.warnVoice(
                "realtime_voice_pending_interaction_submit_failed requestID=" + requestId,
                e,
            )
            busy.value = false
            return
        }
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.Voice",
            "realtime_voice_pending_interaction_submitted requestID=" + requestId,
            null,
        )
        busy.value = false
        queue.reset()
    }
}
