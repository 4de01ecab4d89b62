/*
 * Hands one scheduler update to the session's realtime client. The update becomes a prompt stored
 * as the client's pending instruction under the client lock, then a response wait is scheduled and
 * audio-and-text mode is applied. With no client, or when any step throws, the active delivery is
 * cleared and the update goes back to the front of the pending queue so it is tried next.
 */
package app.voice4

import app.voice4.buildSchedulerUpdatePrompt
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.realtime.ResponseMode
import java.util.concurrent.CancellationException

class SchedulerUpdateDelivery(
    private val owner: RealtimeVoiceSession,
    private val update: RealtimeVoiceSchedulerUpdate,
) {
    suspend operator fun invoke() {
        try {
            val client = owner.client
            if (client == null) {
                owner.activeDelivery = null
                owner.pendingUpdates.addFirst(update)
                return
            }

            val prompt = update.buildSchedulerUpdatePrompt()
            synchronized(client.lock) {
                client.pendingInstruction = prompt
            }
            owner.scheduleResponseWait()
            client.applyResponseMode(ResponseMode.AUDIO_AND_TEXT)
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.Voice",
                message =
                    "realtime_voice_scheduler_update_delivered messageID=${update.messageId} " +
                        "channel=${update.channel}",
            )
        } catch (exception: CancellationException) {
            // Rethrowing keeps cancellation from being logged as a failure and requeued.
            throw exception
        } catch (exception: Exception) {
            AppLogger.warnVoice(
                "realtime_voice_scheduler_update_delivery_failed " +
                        "messageID=${update.messageId}",
                exception,
            )
            owner.activeDelivery = null
            owner.pendingUpdates.addFirst(update)
        }
    }
}
